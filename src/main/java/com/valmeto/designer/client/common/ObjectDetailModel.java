/*
 * Builds a tree-table with headed columns, either in a titled Group with cell editors attached at
 * once (Display) or in a plain Composite for the caller to place. The constructor only stores the
 * headings, widths, dimensions and UI model. Each build call makes a new Tree and TreeViewer and
 * replaces tv and m_tblColumn.
 */
package com.valmeto.designer.client.common;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class ObjectDetailModel {

	/**
	 * Holds the viewer from the latest Display or CreateContent call, and is null until one of
	 * them runs.
	 */
	public TreeViewer tv;
	public TreeColumn[] m_tblColumn;
	
	public String[] m_tblColumnHeading;
	public String m_title;
	public int[] m_tblColumnWidth;
	/**
	 * Only index 1 is read here, as the tree's height hint in pixels.
	 */
	public int[] m_tblDimension;
	
	public boolean m_bEditable;
	
	public ITreeItemUIModel m_uimodel;
	private static int FIELDTABLE_COLUMN = 5;

	public ObjectDetailModel(ITreeItemUIModel uimodel, String Heading, String[] ColHeading, 
			                 int[] ColumnWidth, int[] dimension, boolean Editable) 
	{
			
    	m_title          = Heading;
        m_tblColumnHeading = ColHeading;
        m_tblColumnWidth   = ColumnWidth;
        m_tblDimension     = dimension;
        m_bEditable        = Editable;
        
        m_uimodel = uimodel;
	}

	public void Display(Composite dc) 
	{
		Group dataGroup = new Group(dc, SWT.NONE);
		dataGroup.setLayout(new GridLayout(1, false));
		dataGroup.setText(m_title);
		dataGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Tree tree = new Tree(dataGroup,SWT.FULL_SELECTION|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		tv = new TreeViewer(tree);

		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		m_tblColumn = new TreeColumn[m_tblColumnHeading.length]; 
		
		// Headings and widths are parallel arrays. The column count follows the headings, so the
		// widths array needs at least as many entries.
		for(int i = 0; i < m_tblColumnHeading.length; i++)
		{
			m_tblColumn[i] = new TreeColumn(tv.getTree(), SWT.LEFT);
			m_tblColumn[i].setText(m_tblColumnHeading[i]);
			m_tblColumn[i].setWidth(m_tblColumnWidth[i]);
		}

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = m_tblDimension[1];
		tv.getTree().setLayoutData(gridData);
		
		// Cell editors are made last, once the viewer and every column exist.
		m_uimodel.createCellEditors(tv, m_tblColumnHeading);
	}

	/**
	 * Same tree table as Display, but inside a plain untitled Composite, which is returned so the
	 * caller can lay it out. The caller makes the cell editors once the Composite is in place (a
	 * TabItem's setControl reparents it, which on GTK leaves editors made before without a window).
	 */
	public Composite CreateContent(Composite dc) {
		Composite mainComp = new Composite(dc, SWT.NONE);
		mainComp.setLayout(new GridLayout(1, false));
		mainComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Tree tree = new Tree(mainComp,SWT.FULL_SELECTION|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		tv = new TreeViewer(tree);

		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		m_tblColumn = new TreeColumn[m_tblColumnHeading.length]; 
		
		for(int i = 0; i < m_tblColumnHeading.length; i++)
		{
			m_tblColumn[i] = new TreeColumn(tv.getTree(), SWT.LEFT);
			m_tblColumn[i].setText(m_tblColumnHeading[i]);
			m_tblColumn[i].setWidth(m_tblColumnWidth[i]);
		}

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = m_tblDimension[1];
		tv.getTree().setLayoutData(gridData);
		
		return mainComp;
	}
}
