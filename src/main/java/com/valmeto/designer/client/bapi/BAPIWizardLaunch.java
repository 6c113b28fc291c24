/*
 * Entry points that show the ImportWizard or BAPICustomizeDialog as an application-modal child of
 * a native window supplied by the host, or show the wizard on its own display when run standalone.
 * Each hosted launch wraps the handle in a shell and opens the dialog with an F1 key filter that
 * forwards to help. It then removes the filter and disposes the dialog shell before the wrapper
 * shell.
 */
package com.valmeto.designer.client.bapi;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class BAPIWizardLaunch {
	public static void main(String args[])
	{
		launchDialogStandAlone();
	}
	
	static final native void dialogClosed();

	public static void launchDialog(int hwnd, long pluginHndl, int widgetType, boolean bIsBapiImport)
	{
		System.out.println("Catalog Services client starting");

		System.out.println("Catalog Services client started");

		final Display display = Display.getDefault();
		// hwnd is the host's native window handle wrapped as the SWT parent shell.
		final Shell shell = Shell.internal_new(display, hwnd);
	    shell.setBounds(0,0,500,500);

	    // The dialog gets its own child shell, so disposing it after the wizard closes leaves the
	    // wrapped host window to be disposed last.
	    final Shell dlgShell = new Shell(shell,
	    	  SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

	    ImportWizard wiz = new ImportWizard(pluginHndl,widgetType, bIsBapiImport);

	    final WizardDialog dlg=new WizardDialog(dlgShell, wiz);

	    Listener help_listener = new Listener () {
			 public void handleEvent (Event event) {
				if (event.keyCode == SWT.F1)
					dlg.getCurrentPage().performHelp();
		}
		};
		// The filter sees every key press on the display. WizardDialog.open blocks until the
		// dialog closes, so removing the filter afterwards ends F1 handling.
		display.addFilter(SWT.KeyDown, help_listener);
		dlg.open();
		display.removeFilter(SWT.KeyDown, help_listener);
	    
	    dlgShell.dispose();
	    shell.dispose();
	}
	
	public static void launchCustomizeDialog(int hwnd, long pluginHndl, int widgetType, long lSAPFuncObjectId, String metadata, String custMetadata)
	{
		System.out.println("Catalog Services client starting");

		System.out.println("Catalog Services client started");

		final Display display = Display.getDefault();
		final Shell shell = Shell.internal_new(display, hwnd);
	    shell.setBounds(0,0,500,500);

	    // Unlike launchDialog, this hides the wrapper shell before the dialog opens.
	    shell.setVisible(false);
	    final Shell dlgShell = new Shell(shell,
	    	  SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

	    final BAPICustomizeDialog dlg = new BAPICustomizeDialog(dlgShell, pluginHndl, widgetType, lSAPFuncObjectId, metadata, custMetadata);

	    Listener help_listener = new Listener () {
			 public void handleEvent (Event event) {
				if (event.keyCode == SWT.F1)
					dlg.helpPressed();
		}
		};
		display.addFilter(SWT.KeyDown, help_listener);
		dlg.open();
		display.removeFilter(SWT.KeyDown, help_listener);
	    
	    dlgShell.dispose();
	    shell.dispose();
	}

	/**
	 * Creates its own Display and a plain modal shell instead of wrapping a host window, and adds
	 * no F1 filter.
	 */
	public static void launchDialogStandAlone()
	{
		Display display = new Display ();
		Shell shell = new Shell(display,
		  SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		ImportWizard wiz = new ImportWizard(7L,0, true);

		WizardDialog dlg=new WizardDialog(shell, wiz);
		dlg.open();
		shell.dispose();
	}
}
