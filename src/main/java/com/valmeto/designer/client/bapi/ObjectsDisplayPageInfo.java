/*
 * Holds the objects page's title, description and models, and lays out its widgets in one column:
 * a filter group, a check box for showing the selected objects, a vertical sash with the objects
 * tree above a two-tab folder, and a legend. The fields are public and read directly by
 * ObjectsDisplayPage, which creates this object in its constructor and calls Display from
 * createControl. m_retStructure must be set before Display because the second tab is built from
 * it, and m_objectDetailModel stays null until Display fills the first tab.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.FilterModel;
import com.valmeto.designer.client.common.ITreeItemUIModel;
import com.valmeto.designer.client.common.ObjectDetailModel;
import com.valmeto.designer.client.common.ObjectLegendModel;
import com.valmeto.designer.client.common.ObjectsDisplayModel;
import com.valmeto.designer.client.common.TabFolderModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class ObjectsDisplayPageInfo
{
	public String m_title;
	public String m_description;
	public ObjectsDisplayModel m_objectsModel;
	public FilterModel m_filterModel;
	/**
	 * Null until getTabOneControl takes it from the UI model during Display.
	 */
	public ObjectDetailModel m_objectDetailModel;
	public ObjectLegendModel m_objLegendModel;

	/**
	 * Check box created in Display; the page listens on it to switch to showing the selected
	 * objects.
	 */
	public Button m_butSelObjects;

	public TabFolderModel m_tabFolderModel;

	public ITreeItemUIModel m_uimodel;

    /**
     * Starts null; the page assigns it before calling Display.
     */
    public BAPIRetStructure m_retStructure;

	public ObjectsDisplayPageInfo(String title, String description, FilterModel filterModel, ObjectsDisplayModel objectsModel, TabFolderModel tabFolderModel, ObjectLegendModel objLegendModel, ITreeItemUIModel uimodel)
	{
		m_title = title;
		m_description = description;
		m_filterModel = filterModel;
		m_objectsModel = objectsModel;
		m_tabFolderModel = tabFolderModel;
		m_objLegendModel = objLegendModel;
		m_uimodel = uimodel;
		m_retStructure = null;
	}

	public void Display(Composite parent)
	{
		parent.setLayout(new GridLayout(1, false));				
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		Group filtercriteria = new Group(parent, SWT.NONE);
		filtercriteria.setText(Messages.getString("ObjectsDisplayPageInfo.LBL_BAPI_FILTER_GROUP")); //$NON-NLS-1$
		// The filter group has m_EntriesPerRow columns and holds one cell per label plus one per
		// button.
		GridLayout filterLayout = new GridLayout(m_filterModel.m_EntriesPerRow, false);		
        filtercriteria.setLayout(filterLayout);
        filterLayout.horizontalSpacing = 20;
        filtercriteria.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridData[] data = new GridData[m_filterModel._label.length + m_filterModel._button.length];
        // Width hints per cell, so labels and buttons together may number at most three; a fourth
        // cell would index past this array.
        int[] columnWidth = { 150, 250, 150 };
        GridData gdRight = new GridData(GridData.FILL_HORIZONTAL);
        GridData gdButton = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL);
        Composite[] con = new Composite[m_filterModel._label.length + m_filterModel._button.length];
        
        GridLayout[] grouplayout = new GridLayout[m_filterModel._label.length + m_filterModel._button.length];
        
        int tc = 0;
        // Cells are filled in order: combos first, then text boxes, then the button. Example: one
        // combo, one text and one button give cell 0 a label and combo at width 150, cell 1 a
        // label and text at width 250, and cell 2 the button at width 150.
        for (int i = 0; i < m_filterModel._label.length + m_filterModel._button.length; i++)
        {	
        	data[i] = new GridData(GridData.FILL_HORIZONTAL);
        	data[i].widthHint = columnWidth[i];        	
        	con[i] = new Composite(filtercriteria, SWT.NONE);
        	grouplayout[i] = new GridLayout(2,false);
        	grouplayout[i].horizontalSpacing = 5;
			con[i].setLayout(grouplayout[i]);

			con[i].setLayoutData(data[i]);        	

            if (i < m_filterModel._combo.length)
            {
            	// Add the label
            	m_filterModel._label[i] = new Label(con[i], SWT.LEFT);
            	m_filterModel._label[i].setText(m_filterModel.labels[i]);
            	
            	// Add the COMBO
            	m_filterModel._combo[i] = new Combo(con[i], SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
            	m_filterModel._combo[i].setItems(m_filterModel._combo_Text.get(i));
            	m_filterModel._combo[i].select(0);
            	m_filterModel._combo[i].setLayoutData(gdRight);
            	m_filterModel._combo[i].setEnabled(false);            	
            }
            else if (i < m_filterModel._combo.length + m_filterModel._text.length)
            {
            	// Add the label
            	m_filterModel._label[i] = new Label(con[i], SWT.LEFT);
            	m_filterModel._label[i].setText(m_filterModel.labels[i]);
            	
            	// Add the Text
            	m_filterModel._text[tc] = new Text(con[i], SWT.BORDER);
            	m_filterModel._text[tc].setLayoutData(gdRight);
                tc += 1;
            }
            else
            {
            	// Every cell after the combos and texts is stored in _button[0], so one button is
            	// supported.
            	m_filterModel._button[0] = new Button(con[i], SWT.PUSH);
            	m_filterModel._button[0].setText(m_filterModel._button_Text[0]);
            	m_filterModel._button[0].setLayoutData(gdButton);
            }
        } 		
        m_butSelObjects = new Button(parent,SWT.CHECK);
        m_butSelObjects.setText(Messages.getString("ObjectsDisplayPageInfo.LBL_BAPI_FILTER_SHOWSELECTED"));
        // Combos are created disabled; only the first is enabled once the whole row is built.
        m_filterModel._combo[0].setEnabled(true);
		
        SashForm controlsSashForm = new SashForm(parent,SWT.VERTICAL);
        controlsSashForm.setLayout(new GridLayout(1, false));				
        controlsSashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

		m_objectsModel.Display(controlsSashForm);
		m_tabFolderModel.Display(controlsSashForm);		
		getTabOneControl(m_tabFolderModel._tab);
		getTabTwoControl(m_tabFolderModel._tab);

		// Equal weights split the sash evenly between the objects tree and the tab folder.
		controlsSashForm.setWeights(new int[] {5,5});
		m_objLegendModel.Display(parent);
	}

	/**
	 * Fills tab 0 with the detail model's content and creates its cell editors from the column
	 * headings; the model is read through a cast, so the UI model must be a BAPIItreeItemUIModel.
	 */
	public void getTabOneControl(TabFolder tabfolder)
	{
		m_objectDetailModel = ((BAPIItreeItemUIModel) m_uimodel).getObjectDetailModel();
		Composite c1 = m_objectDetailModel.CreateContent(tabfolder);
	    m_tabFolderModel._tabitem[0].setControl(c1);		
	    m_objectDetailModel.m_uimodel.createCellEditors(m_objectDetailModel.tv, m_objectDetailModel.m_tblColumnHeading);
	}

	/**
	 * Fills tab 1 from the return structure, which must already be set.
	 */
	public void getTabTwoControl(TabFolder tabfolder)
	{
		Composite c2 = m_retStructure.createDialogArea(tabfolder);
	    m_tabFolderModel._tabitem[1].setControl(c2);		
	}
}
