package com.valmeto.designer.client.bapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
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
		WizardDialog dlg = open(parent, wizard);
		try {
			ObjectsDisplayPageInfo objects = check(dlg, wizard, "bapi_exch%", "BAPI_EXCHANGERATE_GETDETAIL");
			// each legend entry is as wide as its text needs
			for (Label label : objects.m_objLegendModel._label)
				assertTrue(label.getText(), label.getSize().x >= label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			press(dlg, IDialogConstants.HELP_LABEL);
			assertEquals(300300 + ObjectsDisplayPage.BAPIOBJECT_Help_ID, DesignerHost.helpID);
			press(dlg, IDialogConstants.NEXT_LABEL);

			wizard.m_metadataPage.txt_Name.setText("EXCHANGE_RATE");
			FileTableLabelProvider summaryLabels = (FileTableLabelProvider) wizard.m_metadataPage.tbv.getLabelProvider();
			press(dlg, IDialogConstants.FINISH_LABEL);
			assertTrue(parent.isDisposed());
			assertTrue(summaryLabels.objImage.isDisposed());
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

	@Test
	public void directionComboOfTableParametersReachesTheHost() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		ImportWizard wizard = new ImportWizard(5, 2, true);
		WizardDialog dlg = open(parent, wizard);
		String[] info = new String[1];
		Runnable closeInfo = null;
		try {
			ObjectsDisplayPageInfo objects = check(dlg, wizard, "BAPI_BUPA_ADDRESSES_GET", "BAPI_BUPA_ADDRESSES_GET");
			show(objects, "BAPI_BUPA_ADDRESSES_GET");
			TreeViewer tv = objects.m_objectDetailModel.tv;
			tv.expandAll();
			chooseDirection(tv, "ADDRESSES", 2); // Output
			closeInfo = closeWhenShown(display, "Information", info);
			chooseDirection(tv, "RETURN", 0); // None
			assertTrue(info[0], info[0].contains("RETURN is a mandatory parameter and cannot be deselected."));
			press(dlg, IDialogConstants.NEXT_LABEL);
			press(dlg, IDialogConstants.FINISH_LABEL);
			String metadata = (String) DesignerHost.metadata[0];
			assertTrue(metadata, metadata.contains("%ADDRESSES|BAPIBUS1006_ADDRESSES|4|4|-1|0|1|0||0|1|"));
			assertTrue(metadata, metadata.contains("%RETURN|BAPIRET2|4|1|-1|0|0|1||1|1|"));
		} finally {
			if (closeInfo != null)
				display.timerExec(-1, closeInfo);
			if (!parent.isDisposed()) {
				dlg.close();
				parent.dispose();
			}
		}
	}

	@Test
	public void returnStructureAppliedAgainAfterNoneReachesTheHost() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		ImportWizard wizard = new ImportWizard(5, 2, true);
		WizardDialog dlg = open(parent, wizard);
		Shell other = new Shell(display);
		try {
			ObjectsDisplayPageInfo objects = check(dlg, wizard, "STFC_DEEP_TYPES", "STFC_DEEP_TYPES");
			// a second return-structure panel, as a customize dialog opened meanwhile builds one
			new BAPIRetStructure(other, false).createDialogArea(other);
			List<Control> panel = controls((Composite) objects.m_tabFolderModel._tabitem[1].getControl(), new ArrayList<Control>());
			show(objects, "STFC_DEEP_TYPES");
			apply(display, panel, "T_PHONES", "STD_NO", "TELEPHONE");
			// shown again with its saved choice, set to None, then to a structure once more
			show(objects, "STFC_DEEP_TYPES");
			apply(display, panel, "None");
			apply(display, panel, "T_PHONES", "STD_NO", "TELEPHONE");
			press(dlg, IDialogConstants.NEXT_LABEL);
			press(dlg, IDialogConstants.FINISH_LABEL);
			assertEquals("T_PHONES;STD_NO;TELEPHONE;W;E;A;", DesignerHost.custMetadata[0]);
		} finally {
			if (!parent.isDisposed()) {
				dlg.close();
				parent.dispose();
			}
			other.dispose();
		}
	}

	// Opens the import wizard on parent as the host does.
	private static WizardDialog open(Shell parent, ImportWizard wizard) {
		WizardDialog dlg = new WizardDialog(parent, wizard);
		dlg.setBlockOnOpen(false);
		dlg.open();
		return dlg;
	}

	// Logs on through the connect-string tab, searches and checks the function on the objects page.
	private static ObjectsDisplayPageInfo check(WizardDialog dlg, ImportWizard wizard, String filter, String function) {
		// nothing checked yet: Next must not ask the objects page for its first selected object
		assertFalse(wizard.m_objectsPage.isPageComplete());
		// connect-string tab: the first saprfc.ini destination is chosen
		assertEquals("SAPDEV", wizard.m_connectPage.getValue(0, 0));
		// setText is no keystroke: lift the digits-only check that would refuse it in the client field
		for (Control c : controls(dlg.getShell(), new ArrayList<Control>()))
			for (Listener l : c.getListeners(SWT.Verify))
				c.removeListener(SWT.Verify, l);
		wizard.m_connectPage.setValue(0, 1, "test_user");
		wizard.m_connectPage.setValue(0, 2, "<password>");
		wizard.m_connectPage.setValue(0, 3, "100");
		wizard.m_connectPage.doButtonAction(0);
		press(dlg, IDialogConstants.NEXT_LABEL);

		ObjectsDisplayPageInfo objects = wizard.m_objectsPage.m_pageInfo;
		objects.m_filterModel._text[0].setText(filter);
		objects.m_filterModel._button[0].notifyListeners(SWT.Selection, new Event());
		Tree tree = objects.m_objectsModel.m_tree.m_tree;
		Event check = new Event();
		check.item = item(tree.getItems(), function);
		check.detail = SWT.CHECK;
		((TreeItem) check.item).setChecked(true);
		tree.notifyListeners(SWT.Selection, check);
		return objects;
	}

	// A click on the function's row shows its parameters and return structure.
	private static void show(ObjectsDisplayPageInfo objects, String function) {
		Event click = new Event();
		click.item = item(objects.m_objectsModel.m_tree.m_tree.getItems(), function);
		objects.m_objectsModel.m_tree.m_tree.notifyListeners(SWT.Selection, click);
	}

	// Chooses the structure (and its status and text fields) in the Return Structure tab and presses Apply.
	private static void apply(Display display, List<Control> panel, String... choices) {
		Combo[] combos = panel.stream().filter(c -> c instanceof Combo).toArray(Combo[]::new);
		for (int i = 0; i < choices.length; i++) {
			assertTrue(choices[i], combos[i].indexOf(choices[i]) >= 0);
			combos[i].select(combos[i].indexOf(choices[i]));
			combos[i].notifyListeners(SWT.Selection, new Event());
		}
		String[] shown = new String[1];
		Runnable closeInfo = closeWhenShown(display, "Information", shown);
		panel.stream().filter(c -> c instanceof Button && "Apply".equals(((Button) c).getText())).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, closeInfo);
		assertTrue(shown[0], shown[0].contains("The return structure settings were applied."));
	}

	// Clicks the Direction cell of a parameter, sees its combo open and chooses an entry as the user does.
	private static void chooseDirection(TreeViewer tv, String parameter, int index) {
		tv.editElement(item(tv.getTree().getItems(), parameter).getData(), 3);
		CCombo combo = (CCombo) tv.getCellEditors()[3].getControl();
		assertTrue(combo.isVisible() && combo.getBounds().width > 0);
		combo.select(index);
		combo.notifyListeners(SWT.DefaultSelection, new Event());
	}

	// Closes the message titled title once it shows, keeping the texts of its labels in shown[0].
	static Runnable closeWhenShown(Display display, String title, String[] shown) {
		Runnable close = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (title.equals(shell.getText())) {
						shown[0] = texts(shell);
						shell.close();
						return;
					}
				display.timerExec(50, this);
			}
		};
		// Shell.open of the message still waits for its window for a while when no window manager runs
		display.timerExec(1500, close);
		return close;
	}

	private static String texts(Composite parent) {
		String s = "";
		for (Control c : controls(parent, new ArrayList<Control>()))
			if (c instanceof Label)
				s += ((Label) c).getText() + "|";
		return s;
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
