/*
 * Shows a BAPI function imported from XMI text so it can be customized, then returns the edited
 * result to native code. The constructor only stores its inputs and builds the models.
 * createDialogArea lays out a read-only name and description, fills two tabs (the parameter tree
 * and the return-structure page), imports the object, upgrades it when it has no export version,
 * and then feeds it to both tabs. On OK, Serialize turns the object and the return-structure
 * choices into three strings. Both shells are disposed, and customizeDialogClosed passes those
 * strings back with the constructor's handles; Cancel disposes the shells without any callback.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.GenericCustomizeDialog;
import com.valmeto.designer.client.common.ConnectionModel;
import com.valmeto.designer.client.common.IControlType;
import com.valmeto.designer.client.common.ITreeItemUIModel;
import com.valmeto.designer.client.common.ObjectDetailModel;
import com.valmeto.designer.client.common.TabFolderModel;
import com.valmeto.imf.icore.IObject;
import com.valmeto.imf.xmi.ObjectImporter;
import com.valmeto.imf.xmi.XMIException;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class BAPICustomizeDialog extends GenericCustomizeDialog
{
	private ITreeItemUIModel m_uiModel;
	/**
	 * XMI text of the function, parsed by getIMFObject; when it is null, nothing is loaded into
	 * the tabs.
	 */
	private String m_sIMFMetadata;
	/**
	 * Saved return-structure settings given as the constructor's custMetadata; when null or empty,
	 * none are restored.
	 */
	private String m_sUIOptions;
	/**
	 * This field and the next two hold Serialize's outputs; they are set only when it succeeds and
	 * are passed to customizeDialogClosed on OK.
	 */
	private String m_sMetadata;
	private String m_sIMFExport;
	private String m_sCustMetadata;
	private BAPIMetadataSerializer m_serializer;
	private IObject m_object;
	/**
	 * Handles and widget type received from native code and returned unchanged in
	 * customizeDialogClosed; the plug-in handle also goes to helpLaunch.
	 */
	private long m_pluginHndl;
	private long m_objHndl;
	private int m_widgetType;
	/**
	 * Settings restored from m_sUIOptions; this stays null when there are none or no object was
	 * imported.
	 */
	private BAPICustomMetadata m_customMetadata;
	public TabFolderModel m_tabFolderModel; 
	public BAPIRetStructure m_retStructure;
	public ObjectDetailModel m_objectDetailModel;
	private ConnectionModel _model;
	/**
	 * Added to BAPIUtils.Plugin_Help_ID to form the help ID passed to native help.
	 */
	public static final int BAPICUSTOMIZE_HELP_ID = 17007;

	public BAPICustomizeDialog(Shell parentShell,long pHndl,int widgetType,long objHndl,String metadata,String custMetadata)
	{
		super(parentShell);		
		m_sIMFMetadata = metadata;
		m_pluginHndl = pHndl;
		m_objHndl = objHndl;
		m_widgetType = widgetType;
		m_object = null;
		m_customMetadata = null;
		m_sUIOptions = custMetadata;
		m_serializer =  new BAPIMetadataSerializer();
		m_uiModel = new BAPIItreeItemUIModel(getShell());
		// The tab-folder model comes from this same UI model, so both tabs later hang off one
		// folder.
		m_tabFolderModel = ((BAPIItreeItemUIModel)m_uiModel).getTabFolderModel();
		// Return-structure page for the second tab; its controls are created later by
		// getTabTwoControl.
		m_retStructure = new BAPIRetStructure(parentShell,false);
		// Two text rows, BAPI name then description, each with a maximum of 0 characters, which
		// means no text limit is applied below.
		_model = new ConnectionModel("Customize BAPI", new String [] { 
				Messages.getString("BAPICustomizeDialog.LBL_BAPI_CUSTOMIZE_BAPINAME"),
				Messages.getString("BAPICustomizeDialog.LBL_BAPI_CUSTOMIZE_BAPIDESC") }
		,
					new IControlType[]{
						new IControlType(IControlType.IType.eTEXT,0,false),
						new IControlType(IControlType.IType.eTEXT,0,false)}
		);
		
	}
	
	
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(Messages.getString("BAPICustomizeDialog.TITLE_BAPI_CUSTOMIZE"));	
	}
	
	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		setTitle(Messages.getString("BAPICustomizeDialog.TITLE_BAPI_CUSTOMIZE_DESC"));
		setMessage(Messages.getString("BAPICustomizeDialog.TITLE_BAPI_CUSTOMIZE_DESC_DETAIL"));
		return control;
	}
	 
	protected Control createDialogArea(Composite parent)
	{		
		Composite control = (Composite)super.createDialogArea(parent);
		{			
			Group g = new Group(control, SWT.NONE);
			g.setText(Messages.getString("BAPICustomizeDialog.TITLE_BAPI_CUSTOMIZE_GROUP"));
			
			GridLayout gl = new GridLayout(1,false);			
			g.setLayout(gl);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			g.setLayoutData(gd);		
		
			Composite top = new Composite(g,SWT.NONE);				
			GridLayout layout = new GridLayout(1,false);			
			top.setLayout(layout);
			GridData xgd = new GridData(GridData.GRAB_HORIZONTAL);
			xgd.widthHint = 130;
			GridData xgd1 = new GridData(GridData.GRAB_HORIZONTAL);
			xgd1.widthHint = 250;
			_model.composite_info = new Composite(top,SWT.NONE);
			GridLayout gl1 = new GridLayout(2, false);
			gl1.verticalSpacing = 10;
			_model.composite_info.setLayout(gl1);
			GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
			_model.composite_info.setLayoutData(gd1);			
			// One label and one control per model label, laid out in two columns; the kind of
			// control is chosen from that row's control type.
			for(int i=0; i<_model.labels.length; i++)
			{
				_model._label[i] = new Label(_model.composite_info,SWT.LEFT);
				_model._label[i].setText(_model.labels[i]);
				_model._label[i].setLayoutData(xgd);
				int style = SWT.LEFT | SWT.BORDER;
				if(_model.isPasswordField(i))
					style = style | SWT.PASSWORD;							
				if(_model.isTextField(i))
				{
					_model._text[i] = new Text(_model.composite_info,style);
					_model._text[i].selectAll();
					_model._text[i].setLayoutData(xgd1);	
					// A limit of 0, as both rows here use, leaves the text field unlimited.
					if(_model._controlType[i].m_MaxChars > 0)
						_model._text[i].setTextLimit(_model._controlType[i].m_MaxChars);	
				}				
				else if(_model.isComboField(i))
				{
					_model._combo[i] = new Combo(_model.composite_info, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
					_model._combo[i].select(0);
					_model._combo[i].setLayoutData(xgd1);
				}
				else if(_model.isTextConnectionField(i))
				{
					_model._text[i] = new Text(_model.composite_info,style);
					_model._text[i].selectAll();
					_model._text[i].setLayoutData(xgd1);	
				}
			}
			// Rows 0 and 1 show the name and description filled in by DisplayObjectLevelInfo, and
			// the user cannot edit them.
			_model._text[0].setEditable(false);
			_model._text[1].setEditable(false);			
		
			Composite objDetailComposite = new Composite(g,SWT.NONE);
			GridData objDetailgd = new GridData(GridData.FILL_HORIZONTAL);					
			objDetailComposite.setLayout(new GridLayout(1,false));
			objDetailComposite.setLayoutData(objDetailgd);
			// Display builds the tab folder and its items, which must exist before the two tab
			// getters below set their controls.
			m_tabFolderModel.Display(objDetailComposite);
		
			// The tabs are built before the object is loaded, so they exist, empty, even when the
			// import yields nothing.
			getTabOneControl(m_tabFolderModel._tab);
			getTabTwoControl(m_tabFolderModel._tab);
		
			// Null on missing or unparsable XMI or a non-RFCFunction. On an XMI error the dialog
			// and its parent shell close once built, so nothing more is filled in.
			m_object = getIMFObject();
			if(m_object != null)
			{
				// An object without an export version is upgraded and then stamped 1.0.1, so later
				// checks see it as upgraded.
				if(((RFCFunction)m_object).getExportVersion() == null)
				{
					BAPIUpgradeUtils.upgradeObject(m_object);
					((RFCFunction)m_object).setExportVersion("1.0.1");						
				}						
			
				// This needs m_object set first, because the saved settings are read against the
				// imported function.
				m_customMetadata = getCustomMetadata();
				// Providers are registered before setInput, since a JFace viewer needs a content
				// provider before it takes input.
				RegisterContentLabelProviders();
				DisplayObjectLevelInfo();
				m_objectDetailModel.tv.setInput(m_object);
				// The custom metadata passed here is null when no settings were saved.
				m_retStructure.setInput(m_object,m_customMetadata);
			}			
		}
		return control;
	}
		    
	protected void createButtonsForButtonBar(Composite parent) 
    {    
    	// OK is the default button; all three buttons are routed through buttonPressed.
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,true);
    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,false);
    	createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL,false);
	}
	   
	public void DisplayObjectLevelInfo()
	{
		if(m_object != null)
		{
			RFCFunction bapiObj = (RFCFunction)m_object;
			_model._text[0].setText(bapiObj.getName());
			// This assumes at least one description exists; only the first one's body is shown.
			Description description = bapiObj.getDescriptions().get(0);
			_model._text[1].setText(description.getBody());
		}
	}	
	
	public void RegisterContentLabelProviders()
	{
		// The content provider shapes the Import/Export/Tables tree, and the cell modifier makes
		// the direction column editable.
		TreeViewer viewer = m_objectDetailModel.tv;		
   		viewer.setContentProvider(new BAPIFieldContentProvider(viewer));		
   		viewer.setLabelProvider(new BAPIFieldLabelProvider(viewer,false));
   		viewer.setCellModifier(new BAPIFieldCellModifier(viewer)); 
	} 
	
	private IObject getIMFObject()
	{
		if(m_sIMFMetadata == null)
			return null;
		
		byte[] bytes;
		try
		{
			// UTF-8 bytes feed the XMI importer; every Java platform must support UTF-8, so the
			// catch below does not fire in practice.
			bytes = m_sIMFMetadata.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return null;
		}
		
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);		
		
		try
		{
			ObjectImporter importer = new ObjectImporter();
    	
			importer.importObjects(input);		
			// Only the first imported object is used, and anything other than an RFCFunction
			// yields null.
			IObject rfcFunc = importer.getImportedObjects().get(0);
			
			if(rfcFunc == null)
				return null;
			
			if(!(rfcFunc instanceof RFCFunction))
				return null;
		
			return rfcFunc;
		}
		catch(XMIException e)
		{
			String title = "Error";		
			MessageDialog.openError(getShell(),title,Messages.getString("BAPICustomizeDialog.ERROR_IMPORTOBJECTS_XMIEXCEPTION"));			
			// Closes this dialog and its parent shell, as a Cancel click does, once the dialog is
			// built: disposing them here would leave the button bar no parent.
			getShell().getDisplay().asyncExec(this::cancelPressed);
		}
  		
		return null;
	}
	
	private BAPICustomMetadata getCustomMetadata()
	{
		// Null or empty options mean there are no saved return-structure settings to read.
		if(m_sUIOptions == null)
			return null;
		
		if(m_sUIOptions.length() == 0)
			return null; 
		
		return m_serializer.deSerializeReturnStructure(m_object,m_sUIOptions);   		
	}
	   
   public void getTabOneControl(TabFolder tab)
   {
	   // Tab 0 hosts the object detail tree; its cell editors are built from the model's column
	   // headings.
	   m_objectDetailModel = ((BAPIItreeItemUIModel)m_uiModel).getCustomizeObjectDetailModel();
	   Composite composite = m_objectDetailModel.CreateContent(tab);
	   m_tabFolderModel._tabitem[0].setControl(composite);
	   m_objectDetailModel.m_uimodel.createCellEditors(m_objectDetailModel.tv, m_objectDetailModel.m_tblColumnHeading);
   }
   
   public void getTabTwoControl(TabFolder tab)
   {	   
	  // Tab 1 hosts the return-structure page.
	  Composite composite = m_retStructure.createDialogArea(tab);
	  m_tabFolderModel._tabitem[1].setControl(composite);
   }
   
   public boolean Serialize()
	{
		// A fresh holder filled by the return-structure page; if that page rejects its input,
		// nothing is serialized and okPressed leaves the dialog open.
		BAPICustomMetadata custMetadata = new BAPICustomMetadata();
		
		if(m_retStructure.okPressed(custMetadata) == false)
			return false;
		
		m_sMetadata =  m_serializer.serialize(m_object);    		
		m_sCustMetadata =  m_serializer.SerializeReturnStructure(custMetadata);		
		m_sIMFExport = m_serializer.exportObject(m_object);
		return true;
	}

    /**
     * The dialog and its parent are disposed before super.okPressed and the native callback, so
     * the callback runs after both shells are gone.
     */
    protected void okPressed()
    {		        	
    	if(!Serialize())
    		return;
		
    	Shell shell = getShell();
    	Shell parent = (Shell)shell.getParent();
    	shell.dispose();
		parent.dispose();
		super.okPressed();  
		customizeDialogClosed(m_pluginHndl,m_widgetType,m_objHndl,m_sMetadata,m_sIMFExport,m_sCustMetadata);
    }
	
	/**
	 * Same shell disposal as OK but with no native callback, so the caller receives no result.
	 */
	protected void cancelPressed()
	{		
		Shell shell = getShell();
		Shell parent = (Shell)shell.getParent();
		shell.dispose();
		parent.dispose();
		super.cancelPressed();
    	
	}
	
	/**
	 * Routes each of the three buttons to its handler; any other ID is ignored.
	 */
	protected void buttonPressed(int buttonId) 
	{		
  		if(buttonId == IDialogConstants.OK_ID)
  		{
  			okPressed();   			
  		}
  		if(buttonId == IDialogConstants.CANCEL_ID)
  		{  			
	  		cancelPressed();
	   	}
  		if(buttonId == IDialogConstants.HELP_ID)
  		{
  			helpPressed();
  		}
	}
   
   public void helpPressed()
   {
    	// The help ID is the plug-in base ID plus 17007.
    	helpLaunch(m_pluginHndl, BAPIUtils.Plugin_Help_ID + BAPICUSTOMIZE_HELP_ID);
   }   
}
