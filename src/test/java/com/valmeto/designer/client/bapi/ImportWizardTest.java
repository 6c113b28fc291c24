package com.valmeto.designer.client.bapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import standin.DesignerHost;

/**
 * The import wizard as the host opens it: connect, search, check a function, rename it, Finish.
 */
public class ImportWizardTest {
	@Test
	public void finishHandsTheCheckedFunctionToTheHost() {
		Shell parent = new Shell(Display.getDefault());
		ImportWizard wizard = new ImportWizard(5, 2, true);
		WizardDialog dlg = new WizardDialog(parent, wizard);
		dlg.setBlockOnOpen(false);
		dlg.open();
		try {
			// connect-string tab: the first saprfc.ini destination is chosen
			assertEquals("SAPDEV", wizard.m_pg2.getValue(0, 0));
			// setText is no keystroke: lift the digits-only check that would refuse it in the client field
			for (Control c : controls(dlg.getShell(), new ArrayList<Control>()))
				for (Listener l : c.getListeners(SWT.Verify))
					c.removeListener(SWT.Verify, l);
			wizard.m_pg2.setValue(0, 1, "test_user");
			wizard.m_pg2.setValue(0, 2, "<password>");
			wizard.m_pg2.setValue(0, 3, "100");
			wizard.m_pg2.doButtonAction(0);
			press(dlg, IDialogConstants.NEXT_LABEL);

			ObjectsDisplayPageInfo objects = wizard.m_pg6.m_pageInfo;
			objects.m_filterModel._text[0].setText("bapi_exch%");
			objects.m_filterModel._button[0].notifyListeners(SWT.Selection, new Event());
			Tree tree = objects.m_objectsModel.m_tree.m_tree;
			Event check = new Event();
			check.item = item(tree.getItems(), "BAPI_EXCHANGERATE_GETDETAIL");
			check.detail = SWT.CHECK;
			((TreeItem) check.item).setChecked(true);
			tree.notifyListeners(SWT.Selection, check);
			press(dlg, IDialogConstants.HELP_LABEL);
			assertEquals(300300 + ObjectsDisplayPage.BAPIOBJECT_Help_ID, DesignerHost.helpID);
			press(dlg, IDialogConstants.NEXT_LABEL);

			wizard.m_pg5.txt_Name.setText("EXCHANGE_RATE");
			press(dlg, IDialogConstants.FINISH_LABEL);
			assertTrue(parent.isDisposed());
			assertArrayEquals(new Object[] { "EXCHANGE_RATE" }, DesignerHost.names);
			assertTrue(((String) DesignerHost.metadata[0]).startsWith("BAPI_EXCHANGERATE_GETDETAIL%1%0%4%RATE_TYPE|"));
			assertTrue(((String) DesignerHost.xmi[0]).contains("<name>BAPI_EXCHANGERATE_GETDETAIL</name>"));
			assertEquals("RETURN;TYPE;MESSAGE;W;E;A;", DesignerHost.custMetadata[0]);
		} finally {
			if (!parent.isDisposed()) {
				dlg.close();
				parent.dispose();
			}
		}
	}

	private static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem i : items) {
			TreeItem found = text.equals(i.getText()) ? i : item(i.getItems(), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void press(WizardDialog dlg, String label) {
		Control button = controls(dlg.getShell(), new ArrayList<Control>()).stream()
				.filter(c -> c instanceof Button && label.equals(((Button) c).getText())).findFirst().get();
		assertTrue(label, button.isEnabled());
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static List<Control> controls(Composite parent, List<Control> out) {
		for (Control c : parent.getChildren()) {
			out.add(c);
			if (c instanceof Composite)
				controls((Composite) c, out);
		}
		return out;
	}
}
