/*
 * Drives the return-structure dialog on two functions fetched from the sample system and checks
 * what the client keeps for them. The dialog opens without blocking, its controls are collected
 * depth first, combo entries are chosen by firing Selection events, and OK is pressed through its
 * button. The choices land in the client's customized-object map and, after Serialize, in its
 * customized metadata list in selection order.
 */
package com.valmeto.designer.client.bapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valmeto.imf.icore.IObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The return-structure dialog opened by another program on functions read from the sample SAP system.
 */
public class BAPIRetStructureDlgTest {
	private ICSClient client;
	private Shell shell;

	@Test
	public void okStoresTheChosenReturnStructureForTheFunction() {
		shell = new Shell(Display.getDefault());
		client = new ICSClient(true);
		try {
			ICSClientTest.logon(client, "<password>");
			client.Connect();

			// no standard return structure: the user picks structure, status and text fields
			IObject deep = ICSClientTest.select(client, shell, "Name", "STFC_DEEP_TYPES");
			// Combo 0 offers the parameters; once T_PHONES is chosen, combos 1 and 2 offer the
			// same list of its fields.
			List<Control> c = open(deep);
			assertArrayEquals(new String[] { "ES_DEEP", "T_PHONES", "T_DEEP" }, combo(c, 0).getItems());
			select(combo(c, 0), "T_PHONES");
			assertArrayEquals(new String[] { "COUNTRY", "TELEPHONE", "EXTENSION", "STD_NO" }, combo(c, 1).getItems());
			assertArrayEquals(combo(c, 1).getItems(), combo(c, 2).getItems());
			select(combo(c, 1), "STD_NO");
			select(combo(c, 2), "TELEPHONE");
			pressOk(c);

			// standard RETURN: preselected with TYPE and MESSAGE and locked
			IObject addresses = ICSClientTest.select(client, shell, "Name", "BAPI_BUPA_ADDRESSES_GET");
			c = open(addresses);
			// The preset RETURN, TYPE and MESSAGE come with W, E and A in the three text fields,
			// and the status-field combo is disabled.
			assertEquals("RETURN TYPE MESSAGE W E A", combo(c, 0).getText() + " " + combo(c, 1).getText() + " "
					+ combo(c, 2).getText() + " " + text(c, 0).getText() + " " + text(c, 1).getText() + " "
					+ text(c, 2).getText());
			assertFalse(combo(c, 1).getEnabled());
			pressOk(c);

			// The map is keyed by the object select returned, so the lookup must use that same
			// object.
			BAPICustomMetadata data = client.getCustomizedObjectList().get(deep);
			assertEquals("T_PHONES STD_NO TELEPHONE", data.m_structure.getName() + " "
					+ data.m_statusComp.getName() + " " + data.m_textComp.getName());
			// what the wizard hands to the host for the two selected functions
			client.Serialize();
			assertEquals(Arrays.asList("T_PHONES;STD_NO;TELEPHONE;W;E;A;", "RETURN;TYPE;MESSAGE;W;E;A;"),
					client.getCustomizedMetadata());
		} finally {
			shell.dispose();
			client.disconnect();
		}
	}

	private List<Control> open(IObject function) {
		// Passes any customization already stored for the function, so a reopened dialog starts
		// from earlier choices.
		BAPIRetStructureDlg dlg = new BAPIRetStructureDlg(shell, function, client.getCustomizedObjectList().get(function), client);
		dlg.setBlockOnOpen(false);
		// With blocking off, open returns at once, and its return code is still Window.OK.
		assertEquals(Window.OK, dlg.open());
		List<Control> controls = new ArrayList<Control>();
		collect(dlg.getShell(), controls);
		return controls;
	}

	private static void collect(Composite parent, List<Control> out) {
		for (Control child : parent.getChildren()) {
			out.add(child);
			if (child instanceof Composite)
				collect((Composite) child, out);
		}
	}

	private static Combo combo(List<Control> controls, int n) {
		// The n-th Combo in depth-first order; an ArrayIndexOutOfBoundsException is thrown if
		// there are fewer than n + 1.
		return (Combo) controls.stream().filter(c -> c instanceof Combo).toArray()[n];
	}

	private static Text text(List<Control> controls, int n) {
		return (Text) controls.stream().filter(c -> c instanceof Text).toArray()[n];
	}

	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		// Combo.select sends no event, so the Selection listeners that refill the other combos are
		// fired by hand.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private static void pressOk(List<Control> controls) {
		controls.stream().filter(c -> c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText()))
				.findFirst().get().notifyListeners(SWT.Selection, new Event());
	}
}
