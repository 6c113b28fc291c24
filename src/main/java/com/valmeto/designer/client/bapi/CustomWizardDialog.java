/*
 * Wizard dialog that copies its shell style from the parent shell and sets its title from the
 * import wizard's message bundle.
 */
package com.valmeto.designer.client.bapi;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class CustomWizardDialog.
 */
class CustomWizardDialog extends WizardDialog
{

   public CustomWizardDialog(Shell parentShell, Wizard newWizard)
   {
      super(parentShell, newWizard);
      // Set after the super call, so the parent's style replaces the dialog's default style.
      setShellStyle(parentShell.getStyle());
      setTitle(Messages.getString("BAPIWizardLaunch.TITLE_IMPORT_WIZARD")); //$NON-NLS-1$
   }

}
