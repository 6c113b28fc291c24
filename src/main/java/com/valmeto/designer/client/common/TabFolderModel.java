/*
 * Creates a TabFolder with one captioned tab per slot. The tab count comes from the constructor,
 * itemText needs at least that many captions, and filling the tabs is left to the caller.
 */
package com.valmeto.designer.client.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class TabFolderModel {
	
	public TabFolder _tab;
	public TabItem[] _tabitem;
	public String[] _itemText;
	
	public TabFolderModel(int noTab,String[] itemText)
	{
		_tabitem = new TabItem[noTab];
		_itemText = itemText;
		
		
	}
    public void Display(Composite dc)
    {
      _tab = new TabFolder(dc, SWT.NONE); 
      for(int i=0;i<_tabitem.length; i++)
      {
   	  _tabitem[i] = new TabItem(_tab,SWT.NONE);
  	  _tabitem[i].setText(_itemText[i]);
      }

	}
}
