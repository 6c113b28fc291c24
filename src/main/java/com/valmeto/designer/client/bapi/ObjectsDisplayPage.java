/*
 * Lets the user filter an SAP catalogue through the wizard's client, shows the returned
 * application components, packages, function groups, functions and tables in a tree, and keeps the
 * checked items as the client's selection. Pressing Enter in the filter text or clicking the
 * button runs performFilterAction, which stores the filter on the client, resets the client and
 * pages, fetches under a busy cursor and builds the tree with the DisplayItem overloads. Checking
 * tree items updates the selection and the page's completeness, while clicking one shows its
 * fields and return structure in the detail tabs. getNextPage hands the selection to the metadata
 * page. Most shared state lives on the wizard's client and in m_pageInfo.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.FilterModel;
import com.valmeto.designer.client.common.IControlType;
import com.valmeto.designer.client.common.ITree;
import com.valmeto.designer.client.common.ITreeItem;
import com.valmeto.designer.client.common.ITreeItemUIModel;
import com.valmeto.designer.client.common.ObjectsDisplayModel;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.Function;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.datarecord.SAPTable;
import com.valmeto.metadata.sap.packageunit.AbstractSAPPackage;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class ObjectsDisplayPage extends WizardPage
{
	/**
	 * Help context number handed to the wizard's performHelp when help is requested on this page.
	 */
	public final static int BAPIOBJECT_Help_ID = 17005;

	ObjectsDisplayPageInfo m_pageInfo;
	ITreeItemUIModel m_uiModel;
    /**
     * Return-structure view for the clicked function; created in createControl and also stored on
     * m_pageInfo, which builds its tab from it.
     */
    BAPIRetStructure m_retStructure;

	private Shell m_Shell;

	public ObjectsDisplayPage(ITreeItemUIModel treeitemuimodel, boolean dataonly)
	{
		super(Messages.getString("ObjectsDisplayPage.LBL_BAPI_OBJECTPAGE_HEADING")); //$NON-NLS-1$
		
		// Single row of strings passed to the FilterModel; processFilterCriteria upper-cases the
		// filter text only when the chosen filter type equals "Name" ignoring case, so the two
		// must agree.
		List<String[]> l = new ArrayList<String[]>();
		l.add(new String[] {"Name","Description"}); //$NON-NLS-1$ //$NON-NLS-2$

		// With check boxes the selection listener can tell a check (detail SWT.CHECK) from a plain
		// click; without them the tree allows one selected item.
		int treeStyle = 0;

		// tree style flag: tables only, or RFC functions
		if(dataonly) treeStyle |= SWT.CHECK;
		else         treeStyle |= SWT.SINGLE;

		m_uiModel = treeitemuimodel;
		// The UI model must be a BAPIItreeItemUIModel, since its tab folder and legend models are
		// read through a cast; any other type fails here with a ClassCastException.
		m_pageInfo = new ObjectsDisplayPageInfo(
			 new String(Messages.getString("ObjectsDisplayPage.TITLE_BAPI_OBJECTPAGE"))                                     //$NON-NLS-1$
			,new String(Messages.getString("ObjectsDisplayPage.TITLE_BAPI_OBJECTPAGE_DESC"))                               //$NON-NLS-1$
			,new FilterModel(new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_FILTER_GROUPNAME"))                 //$NON-NLS-1$
				,new String[] {new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_FILTER_BASED"))                   //$NON-NLS-1$
							   ,new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_FILTER_NAME"))}                  //$NON-NLS-1$
				,1, l, new String[] {new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_FILTER_GETOBJECTS")) } //$NON-NLS-1$
				,3)
			,new ObjectsDisplayModel(m_uiModel
			,new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_OBJECTS_GROUPNAME"))                    //$NON-NLS-1$
			,new String[] {new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_OBJECTS_COL_NAME"))       //$NON-NLS-1$
						  ,new String(Messages.getString("ObjectsDisplayPage.LBL_BAPI_OBJECTS_COL_DESC")) }   //$NON-NLS-1$
			,new int[] { 300, 200}
			,new int[] { 600, 120}
			,treeStyle)
					,((BAPIItreeItemUIModel)m_uiModel).getTabFolderModel(),((BAPIItreeItemUIModel)m_uiModel).getObjectLegendModel(),m_uiModel);

		this.setTitle(m_pageInfo.m_title);
		this.setDescription(m_pageInfo.m_description);
		// Incomplete until a function is checked, so getNextPage never sees an empty selection.
		this.setPageComplete(false);
	}

	public void performHelp() {
    	((ImportWizard) getWizard()).performHelp(BAPIOBJECT_Help_ID);
	}
	
	/**
	 * Rebuilds the client's name list from its selected objects, then gives the selected list to
	 * the metadata page's viewer and preselects the first object there.
	 */
	@Override
	public IWizardPage getNextPage() {
		ICSClient client = ((ImportWizard) getWizard()).m_icsClient;
		// Cleared first so going Back and then Next again rebuilds the names rather than appending
		// duplicates.
		client.getSelectedObjectNames().clear();	
		for(int i = 0; i < client.getSelectedObjList().size();i++)
		{
			// Every selected object is cast to RFCFunction, so only functions may reach the
			// selected list.
			client.getSelectedObjectNames().add(((RFCFunction) client.getSelectedObjList().get(i).retObject()).getName());
		}
		// Needs at least one selected object. The page starts incomplete and setPageCompleteStatus
		// keeps it so while the list is empty, so Next stays disabled until then.
		IObject obj = client.getSelectedObjList().get(0).retObject();

		((ImportWizard) getWizard()).m_metadataPage.tbv.setInput(((ImportWizard) getWizard()).getICSClient().getSelectedObjList());
		// Preselecting the first object makes the metadata page open on it.
		if(obj != null)
		{
			((ImportWizard) getWizard()).m_metadataPage.tbv.setSelection(new StructuredSelection(obj));
		}
		return super.getNextPage();
	}

	/**
	 * Order matters: the return structure must be on m_pageInfo before Display builds the second
	 * tab from it, and the detail viewer exists only after Display, so providers and listeners are
	 * registered last.
	 */
	public void createControl(Composite parent)
	{
		m_Shell = parent.getShell();

		m_retStructure = new BAPIRetStructure( ((ImportWizard)getWizard()).m_icsClient, m_Shell, true);
		m_pageInfo.m_retStructure = m_retStructure;

		Composite comp = new Composite(parent, SWT.NONE);
		m_pageInfo.Display(comp);
		RegisterContentLabelProviders();
		RegisterActionListeners();
		setControl(comp);
	}

	public void RegisterContentLabelProviders()
	{
		// This viewer is created while Display builds the first tab; calling this earlier would
		// hit a null detail model.
		TreeViewer tv = m_pageInfo.m_objectDetailModel.tv;
		tv.setContentProvider(new BAPIFieldContentProvider(tv));	
		tv.setLabelProvider(new BAPIFieldLabelProvider(tv, false));
		tv.setCellModifier(new BAPIFieldCellModifier(tv));
	}

	public void RegisterActionListeners()
	{
		// Enter in the filter text runs the same filter action as the button.
		m_pageInfo.m_filterModel._text[0].addKeyListener
		(
			new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					int key = e.keyCode;

					// Deal with the Return key & Keypad Enter Key
					if(key == SWT.CR || key == SWT.KEYPAD_CR)
						ObjectsDisplayPage.this.performFilterAction();
				}

				public void keyReleased(KeyEvent e){}
			}
		);
		// Return would otherwise go to the dialog's default button (disabled on this page) and
		// never reach the key listener.
		m_pageInfo.m_filterModel._text[0].addTraverseListener(e -> e.doit = e.detail != SWT.TRAVERSE_RETURN && e.doit);

		m_pageInfo.m_filterModel._button[0].addListener
		(
			SWT.Selection,
			new Listener()
			{
				public void handleEvent(Event arg0) 
				{
					ObjectsDisplayPage.this.performFilterAction();
				}
			}
		);

		// A check-box event updates the client's selection, and any other selection shows the
		// item's details; either way completeness is then recomputed from the client's selected
		// list.
		m_pageInfo.m_objectsModel.m_tree.m_tree.addSelectionListener
		(
			new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent se)
				{
					TreeItem treeitem = (TreeItem) se.item;
					if (se.detail == SWT.CHECK)
					{
						final boolean checked = treeitem.getChecked();
						// BusyIndicator.showWhile runs SelectObjectThread on the UI thread and
						// returns when it ends, so setPageCompleteStatus below sees the updated
						// selection.
						BusyIndicator.showWhile(m_Shell.getDisplay(), new SelectObjectThread( ((ImportWizard)getWizard()).m_icsClient, m_pageInfo.m_objectsModel.m_tree.m_treelist, treeitem, checked) );
					}
					else 
					{
						ITreeItem itemItem = m_pageInfo.m_objectsModel.m_tree.m_treelist.get(treeitem);
						DisplayObject(itemItem);
					}
					setPageCompleteStatus();
				}
			}
		);	

		// The selected-objects tree only shows details; it never changes the selection.
		m_pageInfo.m_objectsModel.m_seltree.m_tree.addSelectionListener
		(
			new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent se)
				{     
					TreeItem treeitem = (TreeItem) se.item;
					ITreeItem itemItem = m_pageInfo.m_objectsModel.m_seltree.m_treelist.get(treeitem);
					DisplayObject(itemItem);
				}
			}
		);

		m_pageInfo.m_butSelObjects.addListener
		(
			SWT.Selection,
			new Listener()
			{
				public void handleEvent(Event arg0) 
				{
					// Passes the client's current selection to toggleDisplay and empties the
					// detail tree, so it no longer shows an object clicked before the switch.
					m_pageInfo.m_objectsModel.toggleDisplay(((ImportWizard) getWizard()).getICSClient().getSelectedObjList(), true);
					m_pageInfo.m_objectDetailModel.tv.getTree().removeAll();
				}
			}
		);
	}	

	/**
	 * If validation fails, for example because the user declined an empty filter, focus returns to
	 * the filter text. A valid filter first resets the client and both pages, which discards any
	 * earlier selection, then fetches and fills the tree or reports an empty result.
	 */
	private void performFilterAction()
	{
		if (validateFilter())
		{
			clearObjects();
			fetchObjectList();

			if(((ImportWizard) getWizard()).m_icsClient.getObjectList().size() > 0)
				showObjects();
			else
				updateStatus(Messages.getString("ObjectsDisplayPage.INFO_BAPI_OBJECTS_FETCH_EMPTY")); //$NON-NLS-1$
		}
		else
		{
			m_pageInfo.m_filterModel._text[0].setFocus();
		}
	}

	protected void updateStatus(String message)
	{
		// A null message shows no dialog.
		if (message != null)
		{
			MessageDialog.openInformation(m_Shell, Messages.getString("ObjectsDisplayPage.INFO_INFORMATION"), message);  //$NON-NLS-1$
		}
	}

	/**
	 * Complete exactly when the client holds at least one selected object, which enables Next and
	 * guards getNextPage.
	 */
	public void setPageCompleteStatus()
	{
		if( ((ImportWizard) getWizard()).m_icsClient.getSelectedObjList().size() == 0)
		{
			setPageComplete(false);
		}
		else 
		{
			setPageComplete(true);
		}
	}

	/**
	 * Brings the first tab back to the front and empties all three trees; the item maps are
	 * null-checked before clearing.
	 */
	public void clearAll()
	{
		m_pageInfo.m_retStructure.clearAll();
		m_pageInfo.m_tabFolderModel._tab.setSelection(m_pageInfo.m_tabFolderModel._tabitem[0]);
		m_pageInfo.m_objectsModel.m_tree.m_tree.removeAll();
		m_pageInfo.m_objectsModel.m_seltree.m_tree.removeAll();
		m_pageInfo.m_objectDetailModel.tv.getTree().removeAll();

		if (m_pageInfo.m_objectsModel.m_tree.m_treelist != null) m_pageInfo.m_objectsModel.m_tree.m_treelist.clear();
		if (m_pageInfo.m_objectsModel.m_seltree.m_treelist != null) m_pageInfo.m_objectsModel.m_seltree.m_treelist.clear();
	}

	private void SelectChildren(TreeItem item, Boolean select) 
	{
		ITreeItem itemItem = m_pageInfo.m_objectsModel.m_tree.m_treelist.get(item);

		IObject imfObj = itemItem.retObject();

		Class[] ParentNode =
		{
			SAPApplicationComponent.class,
			SAPPackage.class,
		};

		Class[] GroupNode =
		{
			FunctionGroup.class,
		};

		Class[] bapiClasses =
		{
			RFCFunction.class,
		};

		TreeItem[] retval = null;

		for (int i = 0; i < ParentNode.length; i++)
		{
			if (!ParentNode[i].isInstance(imfObj))
				continue;
			else 
			{
				item.setChecked(false);
				return;
			}
		}

		retval = item.getItems();

		// an empty function group cannot be selected
		for (int i = 0; i < GroupNode.length; i++)
		{
			if (GroupNode[i].isInstance(imfObj))
			{
				if(retval.length <= 0)
				{
					item.setChecked(false);
					return;
				}
				break;
			}
		}
		item.setChecked(select);

		for (int i = 0; i < bapiClasses.length; i++)
		{
			if (!bapiClasses[i].isInstance(imfObj))
				continue;
			if(select)
				((ImportWizard) getWizard()).getICSClient().fetchAddObject(itemItem);
			else
				((ImportWizard) getWizard()).getICSClient().removeFetchedObject(itemItem);
		}
		if (retval != null && retval.length > 0)
		{
			for (int i = 0; i < retval.length; i++)
			{
				SelectChildren(retval[i], select);
			}
		}
	}

	/**
	 * For an RFCFunction the client supplies a flattened list, by fetchObject during bulk import
	 * and by fetchAddObject otherwise, and only its first element feeds the detail viewer and the
	 * return-structure tab. Any other object goes to the viewer as is, and the return-structure
	 * tab is cleared with nulls.
	 */
	private void DisplayObject(ITreeItem iitem)
	{
		List<IObject> flattenedlist = null;
		IObject imfObj = iitem.retObject();
		TreeViewer tv = m_pageInfo.m_objectDetailModel.tv;

		BAPICustomMetadata custMetadata = null;

		if( imfObj instanceof RFCFunction )
		{
		    if(((ImportWizard) getWizard()).m_bBulkImport)
		    {
		        flattenedlist = ((ImportWizard) getWizard()).getICSClient().fetchObject(imfObj);
  		    }
		    else
		    {
		        flattenedlist = ((ImportWizard) getWizard()).getICSClient().fetchAddObject(iitem);
		    }

  		    tv.setInput(flattenedlist.get(0));

            // Customized metadata is looked up by that first element; custMetadata stays null when none
            // was stored.
            if (((ImportWizard) getWizard()).getICSClient().getCustomizedObjectList().containsKey(flattenedlist.get(0)))
            {
                custMetadata = ((ImportWizard) getWizard()).getICSClient().getCustomizedObjectList().get(flattenedlist.get(0));
            }
            m_pageInfo.m_retStructure.setInput( flattenedlist.get(0), custMetadata);
		}
		else
		{
   		    tv.setInput(imfObj);
		    m_pageInfo.m_retStructure.setInput( null, null);
		}
	}

	private void createLine(Composite parent, int ncolumns)
	{
		Label sep = new Label(parent, 259);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = ncolumns; 
		sep.setLayoutData(gd);
	}

	/**
	 * Succeeds only when processFilterCriteria accepted the filter and stored it on the client.
	 */
	private boolean validateFilter()
	{
		if (processFilterCriteria())
			return true;
		else
			return false;
	} 

	/**
	 * Example: type "Name" with text "bapi_user" stores "BAPI_USER", while any other type keeps
	 * the text's case. Empty text is stored as "%" only if the user confirms the warning;
	 * declining returns false and stores nothing.
	 */
	private boolean processFilterCriteria()
	{
		String sSelectedType = this.getFilterType();
		String sObject = this.getFilterName();

		if (sSelectedType.compareToIgnoreCase("Name") == 0) //$NON-NLS-1$
		{
			sObject = sObject.toUpperCase();
		}

		if (sObject.length() == 0)
		{
			sObject = "%"; //$NON-NLS-1$

			if(!MessageDialog.openQuestion(m_Shell, "Warning", Messages.getString("ObjectsDisplayPage.MSG_BAPI_FILTER_CRITERIA_EMPTY"))) return false; //$NON-NLS-1$ //$NON-NLS-2$
		}
		((ImportWizard) getWizard()).m_icsClient.setFilterType(sSelectedType);
		((ImportWizard) getWizard()).m_icsClient.setFilterName(sObject);

		return true;
	}

	/**
	 * Reads the first combo, which holds the filter type.
	 */
	private String getFilterType()
	{
		return m_pageInfo.m_filterModel.getValue(0, IControlType.IType.eCOMBO);
	}

	private String getFilterName()
	{
		return m_pageInfo.m_filterModel.getValue(0, IControlType.IType.eTEXT);
	}

	private void clearObjects()
	{
		resetAll();
	}

	/**
	 * Resets the client and clears the objects and metadata pages, and the objects page is marked
	 * incomplete so it must be revisited.
	 */
	public void resetAll()
	{
		((ImportWizard) getWizard()).m_icsClient.ResetAll();
		((ImportWizard) getWizard()).m_objectsPage.clearAll();
		((ImportWizard) getWizard()).m_metadataPage.clearAll();
		((ImportWizard) getWizard()).m_objectsPage.setPageComplete(false);
	}

	/**
	 * BusyIndicator.showWhile runs FetchThread on the UI thread and returns only when it ends, so
	 * the object list is filled by the time performFilterAction checks its size.
	 */
	private void fetchObjectList()
	{
		BusyIndicator.showWhile(m_Shell.getDisplay(), new FetchThread (((ImportWizard) getWizard()).m_icsClient) );
	}

	/**
	 * Two passes: application components, with their packages, function groups and functions, go
	 * in first, then each SAPTable is added as a top-level item, so tables sit below the
	 * components whatever order the client returned.
	 */
	private void showObjects()
	{
		SAPTable sapTable = null;

		List<IObject> objectlist = ((ImportWizard) getWizard()).m_icsClient.getObjectList();
		for (IObject imfObj : objectlist)
		{
			if (imfObj instanceof SAPTable)
			{
				sapTable = (SAPTable) imfObj;
			}
			else if (imfObj instanceof SAPApplicationComponent)
			{
				DisplayItem(m_pageInfo.m_objectsModel.m_tree, (SAPApplicationComponent) imfObj);
			}
		}
		for (IObject imfObj : objectlist)
		{
			if (imfObj instanceof SAPTable)
			{
				new ITreeItem(m_uiModel, m_pageInfo.m_objectsModel.m_tree, (SAPTable) imfObj);
			}
		}
	}

	/**
	 * Adds a top-level item; a component's children are added beneath it through the ITreeItem
	 * overload.
	 */
	private void DisplayItem(ITree iTree, IObject imfObj)
	{
		ITreeItem item = new ITreeItem(m_uiModel, iTree, imfObj);

		Iterator<AbstractSAPPackage> iterator = null;

		if (imfObj instanceof SAPApplicationComponent)
		{
			iterator = ((SAPApplicationComponent) imfObj).getChildren().iterator();
			while (iterator.hasNext())
			{
				DisplayItem(item, iterator.next());
			}
		}
	}

	/**
	 * Recurses down the hierarchy: components add their child packages, packages their function
	 * groups, and function groups their procedures; any other object, such as a function, becomes
	 * a leaf.
	 */
	private void DisplayItem(ITreeItem iItem, IObject imfObj)
	{
		ITreeItem item = new ITreeItem(m_uiModel, iItem, imfObj);

		Iterator<FunctionGroup> iterator = null;
		Iterator<AbstractSAPPackage> titerator = null;
		Iterator<Function> fiterator = null;

		if (imfObj instanceof SAPApplicationComponent)
		{
			titerator = ((SAPApplicationComponent) imfObj).getChildren().iterator();
			while (titerator.hasNext())
			{
				DisplayItem(item, titerator.next());
			}
		}
		if (imfObj instanceof SAPPackage)
		{
			iterator = ((SAPPackage) imfObj).getFunctionGroups().iterator();
			while (iterator.hasNext())
			{
				DisplayItem(item, iterator.next());
			}
		}
		if (imfObj instanceof FunctionGroup)
		{
			fiterator = ((FunctionGroup) imfObj).getProcedures().iterator();
			while (fiterator.hasNext())
			{
				DisplayItem(item, fiterator.next());
			}
		}
	}
}
