/*
 * Wraps one SWT TreeItem row with the IObject it shows and the ITree it belongs to, and leaves
 * image, text, editable cells and gray-out to an ITreeItemUIModel. Each constructor registers the
 * wrapper in the root ITree's m_treelist under its SWT item, which is how ObjectsDisplayModel gets
 * from an SWT parent item back to its wrapper.
 */
package com.valmeto.designer.client.common;

import com.valmeto.imf.icore.IObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

public class ITreeItem {
	
	private TreeItem m_item  ;
	private ITree    m_root  ;
	private IObject  m_object;

	private ITreeItemUIModel m_uimodel ;
	
	/**
	 * Makes a top-level row from plain text, so m_object stays null and doGrayOut is given the
	 * name instead of an object.
	 */
	public ITreeItem(ITreeItemUIModel uimodel,ITree root,String name,String description)
	{
		m_item = new TreeItem(root.m_tree,SWT.NONE);
		m_uimodel = uimodel;
		
		m_item.setText(new String[]{name,description});
		m_uimodel.doGrayOut(root,m_item,name);
		
		m_root = root;
		
		if(m_root!=null)
			m_root.m_treelist.put(m_item, this);
	}
	
	public ITreeItem(ITreeItemUIModel uimodel,ITree root,IObject object)
	{
		m_object = object;
		m_root   = root  ;
		
		m_item = new TreeItem(root.m_tree,SWT.NONE);
		m_uimodel = uimodel;
		
		if(m_uimodel.shouldFillNameAndDescription(m_object))
		{
			m_item.setText(fillNameAndDescription());
			
			m_uimodel.fillEditableInfo(m_root.m_tree, m_item, m_object);
		}
		
		m_item.setImage(getImage());
		
		m_uimodel.doGrayOut(root,m_item, m_object);
		
		if(m_root!=null)
			m_root.m_treelist.put(m_item, this);
	}
	
	/**
	 * Makes a child row under another wrapper and takes that wrapper's ITree, so the child is
	 * registered in the same m_treelist. Here doGrayOut receives the parent wrapper rather than
	 * the ITree.
	 */
	public ITreeItem(ITreeItemUIModel uimodel,ITreeItem root,IObject object)
	{
		m_object = object;
		m_root   = root.m_root ;
		
		m_item = new TreeItem(root.m_item,SWT.NONE);
		m_uimodel = uimodel;
		
		if(m_uimodel.shouldFillNameAndDescription(m_object))
		{
			m_item.setText(fillNameAndDescription());
			
			m_uimodel.fillEditableInfo(m_root.m_tree, m_item, m_object);
		}	
		
		
		m_item.setImage(getImage());
		
		m_uimodel.doGrayOut(root,m_item,m_object);
		
	
		
		if(m_root!=null)
			m_root.m_treelist.put(m_item, this);
	
	}

    private Image getImage()
    {
    	return m_uimodel.getImage(m_object);
    }
		
	public String[] fillNameAndDescription()
	{
		return m_uimodel.fillNameAndDescription(m_object);
	}
	
	public IObject retObject() {
		return m_object;
	}

	public TreeItem retTreeItem() {
		return m_item;
	}
}
