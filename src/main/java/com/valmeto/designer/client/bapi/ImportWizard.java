package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.GenericImportDialogWizard;
import com.valmeto.designer.client.common.ITreeItemUIModel;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * This is the main wizard class for showing only the wizard for
 * SAP BAPI Import. Treemodel from MM is used to communicate between
 * SAP wizard and MM.
 * 
 *
 */
public class ImportWizard extends GenericImportDialogWizard
{
//	wizard pages
	ConnectAppServerPage m_connectPage; 
	MetadataPage m_metadataPage; 
	ObjectsDisplayPage m_objectsPage;
//	ics client
	ICSClient m_icsClient;
//	ui model common for all pages
	ITreeItemUIModel m_uimodel; 
	boolean m_isFinished;
//	plugin handle
	long m_pluginHndl;
//	widget launched from
	int m_widgetType; 
//	Is Bulk import
	boolean m_bBulkImport; 
	
	/**
	 * Creating the wizard also starts the embedded ICS container through ICSClient.
	 */
	public ImportWizard(long pluginHndl, int widgetType,boolean bIsBulkImport) 
	{
		m_bBulkImport = bIsBulkImport;
		m_icsClient = new ICSClient(m_bBulkImport); 
		m_uimodel = new BAPIItreeItemUIModel(getShell()); 
//		create pages
		m_connectPage = new ConnectAppServerPage(); 
		m_metadataPage = new MetadataPage(m_uimodel); 
		m_objectsPage = new ObjectsDisplayPage(m_uimodel,m_bBulkImport);
//		get plugin handle
		m_pluginHndl = pluginHndl;
//		get widgettype
		m_widgetType = widgetType; 
		m_isFinished = false;
//		set the pages
		addPage(m_connectPage); 
		addPage(m_objectsPage);
		addPage(m_metadataPage); 
//		sets the wizard title
		setWindowTitle(Messages.getString ("BAPIWizardLaunch.TITLE_IMPORT_WIZARD")); 
		
		this.setHelpAvailable(true);
	}
	
	@Override
	public boolean performFinish()
	{
		// empty object names are taken from the selected objects
			m_icsClient.resolveInvalidNames();
		
			// Serialization must finish before disconnect(), and the warning must appear before
			// the shells are disposed, because the dialog is parented to this shell.
			m_icsClient.Serialize();
			
			if(m_icsClient.m_serializer.m_bisReplaced == true)
				MessageDialog.openWarning(this.getShell(), "Warning", Messages.getString("ImportWizard.MSG_IMPORT_SERIALIZE_SPECIALCHARS"));
		
			m_icsClient.disconnect();
			m_connectPage.resetAll();
			Shell shell = getShell();
			// The cast assumes the wizard's parent is a Shell; that parent is disposed as well.
			Shell parentShell = (Shell)shell.getParent();
			shell.dispose();
			parentShell.dispose();
			// The four arrays are copied from ICSClient lists after the shells are gone. Results
			// are index-aligned per selected object.
			dialogClosed(m_pluginHndl,m_widgetType,m_icsClient.getSelectedObjectNames().toArray(),
							 m_icsClient.getSerializedMetadata().toArray(), 
							 m_icsClient.getSerializedIMFMetadata().toArray(), 
							 m_icsClient.getCustomizedMetadata().toArray());
			m_isFinished = true;
			
			return true;
	}
	
	@Override
	public boolean performCancel()
	{
		// clean all the resources
		if(m_icsClient.m_bisStarted ==  true)
			m_icsClient.disconnect();
		
		m_connectPage.resetAll();
		
		return true;
	}
	
	@Override
	public void performHelp(int helpId) {
		// Help ids are offset by 300300, so helpId 5 opens topic 300305.
		helpLaunch(m_pluginHndl,BAPIUtils.Plugin_Help_ID+helpId);	
	}
	
	/**
	 * This method returns the ICS Client 
	 * @return ICSClient Class 
	 */
	public ICSClient getICSClient()
	{
		return this.m_icsClient;
	}
	
	public boolean getIsFinished()
	{
		return m_isFinished;
	}
	
	/**
	 * Finishing is allowed only from a complete MetadataPage, whatever the state of the other
	 * pages.
	 */
	public boolean canFinish()
	{
		IWizardPage apage = getContainer().getCurrentPage();
		
		if(apage instanceof MetadataPage && apage.isPageComplete() == true)
			return true;
		else
			return false;
	}
	
	
}
