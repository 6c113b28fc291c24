/*
 * Base for import wizards that hand their results to native code. It loads the genericClnt library
 * when the class initializes, printing any failure, and declares the close and help callbacks.
 * Subclasses answer help requests by ID.
 */
package com.valmeto.designer.client;

import org.eclipse.jface.wizard.Wizard;

public abstract class GenericImportDialogWizard extends Wizard
{

	protected static final native void dialogClosed(long pluginHndl, int widgetType, Object[] meta, Object[] IMFExport, Object[] uiOptions, Object[] custMeta);

	protected static final native void helpLaunch(long pluginHndl, int helpID);

	public abstract void performHelp(int helpId);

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
		
	
	
}
