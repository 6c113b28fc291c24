/*
 * Callbacks that set a tree row's icon, text, editable cells, gray-out and cell editors, and that
 * list classes given special handling.
 */
package com.valmeto.designer.client.common;

import com.valmeto.imf.icore.IObject;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface ITreeItemUIModel {
	
	public Image getImage(IObject object);
	
	public String[] fillNameAndDescription(IObject object);

	public boolean shouldFillNameAndDescription(IObject object);
	
	/**
	 * Root is the ITree, or the parent ITreeItem for child rows; object is an IObject, or the name
	 * for text-only rows.
	 */
	public boolean doGrayOut(Object root,TreeItem item,Object object);
	
	public Class[] getNonSelectableObjects();
	  
	public Class[] getSelectableOnlyWithChildren();
	
	public Class[] getExtractableUnits();

	public void createCellEditors(TreeViewer tv, String[] columnNames);

	public void fillEditableInfo(Tree tree, TreeItem item, IObject object);
}
