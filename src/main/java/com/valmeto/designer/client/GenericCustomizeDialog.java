/*
 * Base for customize dialogs that report back through native code. It loads the genericClnt
 * library when the class initializes and declares the close and help callbacks that subclasses
 * call with a plug-in handle. A load failure is only printed, and class initialization still
 * completes.
 */
package com.valmeto.designer.client;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class GenericCustomizeDialog extends TitleAreaDialog
{

	protected static final native void customizeDialogClosed(long pluginHndl, int widgetType, long objHndl, Object meta, Object IMFExport, Object custMeta);

	protected static final native void helpLaunch(long pluginHndl, int helpID);

	static
	{
		loadLibrary();
	}
	
	static void loadLibrary()
	{
		try
		{
			System.loadLibrary("genericClnt");
		} 
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	
	public GenericCustomizeDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	
	
}
