/*
 * Creates a bordered, scrollable SWT tree with visible headers and lines that fills its parent's
 * grid cell, adding one left-aligned column per header at the matching width. m_treelist starts
 * empty for callers to map tree items to their ITreeItem. An image table can be attached with
 * setImageList.
 */
package com.valmeto.designer.client.common;

import java.util.HashMap;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ITree {
	public Tree m_tree;
	public HashMap<TreeItem, ITreeItem> m_treelist;
	public Hashtable m_imageList;

	
	/**
	 * headerWidth needs an entry for each header, and dimensions at least two entries, width then
	 * height.
	 */
	public ITree(Composite comp, String[] headers, int[] headerWidth, int[] dimensions, int style) {
		m_treelist = new HashMap<TreeItem,ITreeItem>();
		m_tree = new Tree(comp, style|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		m_tree.setHeaderVisible(true);
		m_tree.setLinesVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
    	m_tree.setLayoutData(gridData);
    	
		//Add Headers to Tree
    	for (int a=0;a<headers.length;a++){
			TreeColumn treeColumn = new TreeColumn(m_tree, SWT.LEFT);
			treeColumn.setText(headers[a]);
			treeColumn.setWidth(headerWidth[a]);
    	}
		m_tree.setSize(dimensions[0], dimensions[1]);
	}
	
	public void setImageList (Hashtable value){
		m_imageList=value;
	}

}
