/*
 * Tests the BAPI customize dialog and the XMI round trip it depends on, against the sample system
 * the catalog client logs on to. A class-level setup runs one search, walks the returned tree and
 * keeps each fetched function by name. The tests then export and re-import those functions and the
 * whole tree, feed malformed input to the importer, and open the dialog on exported or stored XMI.
 * They check what OK leaves in DesignerHost's static fields, which any dialog's OK overwrites.
 */
package com.valmeto.designer.client.bapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.imf.icore.IObject;
import com.valmeto.imf.xmi.ObjectExporter;
import com.valmeto.imf.xmi.ObjectImporter;
import com.valmeto.imf.xmi.XMIException;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.PredefinedTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.DesignerHost;

/**
 * Job 10: the XMI the wizard's Finish writes, read back by the customize dialog, which hands its results to the host.
 */
public class BAPICustomizeDialogTest {
	private static ICSClient client;
	/**
	 * Insertion-ordered map from function name to fetched function; a later function with the same
	 * name replaces the earlier value but keeps its first position.
	 */
	private static Map<String, RFCFunction> functions = new LinkedHashMap<String, RFCFunction>();

	@BeforeClass
	public static void readSampleSystem() {
		client = new ICSClient(true);
		// logon only fills the connection fields; Connect must succeed here, or every test in the
		// class fails before it runs.
		ICSClientTest.logon(client, "<password>");
		assertTrue(client.Connect().isSuccessful());
		client.setFilterType("Name");
		client.setFilterName("%");
		client.getObjects();
		collect(client.getObjectList());
	}

	@AfterClass
	public static void disconnect() {
		client.disconnect();
	}

	/** Fetches every function of the search tree and completes it as ICSClient.Serialize does before exporting. */
	private static void collect(List<?> objects) {
		for (Object o : objects) {
			if (o instanceof SAPApplicationComponent)
				collect(((SAPApplicationComponent) o).getChildren());
			else if (o instanceof SAPPackage)
				collect(((SAPPackage) o).getFunctionGroups());
			else if (o instanceof FunctionGroup)
				collect(((FunctionGroup) o).getProcedures());
			else if (o instanceof RFCFunction) {
				// Only the first fetched object is used; it is paired with the tree node through
				// copyObjectData, and the map keeps the fetched object under its name.
				IObject fetched = client.fetchObject((IObject) o).get(0);
				client.copyObjectData(fetched, (IObject) o);
				functions.put(((RFCFunction) fetched).getName(), (RFCFunction) fetched);
			}
		}
	}

	/**
	 * Reads one XMI document and returns the importer's objects in its order; malformed input
	 * surfaces as XMIException.
	 */
	private static List<IObject> importXmi(byte[] xmi) throws XMIException {
		ObjectImporter importer = new ObjectImporter();
		importer.importObjects(new ByteArrayInputStream(xmi));
		return importer.getImportedObjects();
	}

	private static BAPICustomizeDialog open(Shell parent, long objHndl, String xmi, String custMetadata) {
		BAPICustomizeDialog dlg = new BAPICustomizeDialog(parent, 1, 0, objHndl, xmi, custMetadata);
		dlg.setBlockOnOpen(false);
		dlg.open();
		return dlg;
	}

	/**
	 * Joins the text of every Text widget under control, depth first, each followed by a bar; a
	 * name field "A" followed by a description "B" gives "A|B|".
	 */
	private static String texts(Control control) {
		String s = control instanceof Text ? ((Text) control).getText() + "|" : "";
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				s += texts(child);
		return s;
	}

	@Test
	public void exportedFunctionsAndTreeReadBackUnchanged() throws Exception {
		assertEquals(5, functions.size());
		BAPIMetadataSerializer serializer = new BAPIMetadataSerializer();
		for (RFCFunction function : functions.values()) {
			// Each function is exported, imported and serialized again, and must give the same
			// metadata; the imported copy carries export version 1.0.1.
			String xmi = serializer.exportObject(function);
			RFCFunction back = (RFCFunction) importXmi(xmi.getBytes(StandardCharsets.UTF_8)).get(0);
			assertEquals(serializer.serialize(function), serializer.serialize(back));
			assertEquals("1.0.1", back.getExportVersion());
			// written again, the object read back gives the same document: every attribute survived
			assertEquals(xmi, serializer.exportObject(back));
		}
		// The whole search tree must also survive: export, import and a second export give
		// identical UTF-8 text, with an application component first.
		ByteArrayOutputStream tree = new ByteArrayOutputStream(), again = new ByteArrayOutputStream();
		new ObjectExporter().exportObjects(client.getObjectList(), tree);
		List<IObject> back = importXmi(tree.toByteArray());
		assertTrue(back.get(0) instanceof SAPApplicationComponent);
		new ObjectExporter().exportObjects(back, again);
		assertEquals(tree.toString("UTF-8"), again.toString("UTF-8"));
	}

	@Test
	public void inputThatIsNoModelDocumentRaisesXMIException() {
		// Empty text, non-XML, an empty list, a lone string, a list without model objects, a
		// non-model Java type and an unknown type name must each be refused; fail names the input
		// that was accepted.
		for (String xmi : new String[] { "", "not xml", "<list/>", "<string>x</string>", "<list><string>x</string></list>",
				"<java.io.File><path>/</path></java.io.File>", "<list><no.such.Type/></list>" }) {
			try {
				importXmi(xmi.getBytes(StandardCharsets.UTF_8));
				fail(xmi);
			} catch (XMIException expected) {
			}
		}
	}

	@Test
	public void okHandsTheWizardsMetadataToTheHost() {
		RFCFunction function = functions.get("BAPI_BUPA_ADDRESSES_GET");
		BAPIMetadataSerializer serializer = new BAPIMetadataSerializer();
		String metadata = serializer.serialize(function);
		// Whatever SerializeReturnStructure(null) yields, the host receives the RETURN
		// customization after OK, as the final assertion shows.
		String custMetadata = serializer.SerializeReturnStructure(null);
		String xmi = serializer.exportObject(function);
		Shell parent = new Shell(Display.getDefault());
		BAPICustomizeDialog dlg = open(parent, 7, xmi, custMetadata);
		assertTrue(texts(dlg.getShell()).contains(function.getName() + "|" + function.getDescriptions().get(0).getBody() + "|"));
		assertEquals(3, dlg.m_objectDetailModel.tv.getTree().getItemCount()); // Import, Export, Tables
		dlg.buttonPressed(IDialogConstants.OK_ID);
		assertTrue(parent.isDisposed());
		assertEquals(7, DesignerHost.objHndl);
		assertEquals(metadata, DesignerHost.objMetadata);
		assertEquals(xmi, DesignerHost.objXmi);
		assertEquals("RETURN;TYPE;MESSAGE;W;E;A;", DesignerHost.objCustMetadata);
	}

	@Test
	public void objectWithoutExportVersionIsUpgraded() throws Exception {
		// The stored document has no export version, so opening it runs the upgrade; the checks
		// below read the upgraded function.
		String xmi = new String(getClass().getResourceAsStream("old-function.xmi").readAllBytes(), StandardCharsets.UTF_8);
		Shell parent = new Shell(Display.getDefault());
		BAPICustomizeDialog dlg = open(parent, 3, xmi, null);
		RFCFunction function = (RFCFunction) dlg.m_objectDetailModel.tv.getInput();
		// the structure parameter's fields are shown and reach the host with data type, precision and scale
		dlg.m_objectDetailModel.tv.expandAll();
		// Builds "PARAM-FIELD type/precision/scale " for every field row under every parameter of
		// every group; columns 4, 5 and 6 hold data type, precision and scale.
		String shown = "";
		for (TreeItem group : dlg.m_objectDetailModel.tv.getTree().getItems())
			for (TreeItem param : group.getItems())
				for (TreeItem field : param.getItems())
					shown += param.getText() + "-" + field.getText() + " " + field.getText(4) + "/" + field.getText(5) + "/" + field.getText(6) + " ";
		assertTrue(shown, shown.startsWith("ES_ADDR-STREET CHAR/60/0 ES_ADDR-AMOUNT DEC/15/2 "));
		dlg.buttonPressed(IDialogConstants.OK_ID);
		assertTrue(((String) DesignerHost.objMetadata).contains("%ES_ADDR|BAPIADDR|2|1|0|0|0|0||0|0|2|STREET#STREET#CHAR#60#0#1#0#0##|AMOUNT#AMOUNT#DEC#15#2#3#120#0##|%"));
		assertEquals("1.0.1", function.getExportVersion());
		List<SAPParameter> p = function.getParameters();
		// Parameters 0 to 5 are checked by position: a data element of predefined DATS type, an
		// INT4 type, a structure, a table of structures, a table of predefined CHAR 30, and a
		// structure whose first component is TYPE.
		SAPDataElement date = (SAPDataElement) p.get(0).getType();
		PredefinedTypeDef dateDef = (PredefinedTypeDef) date.getDefintion();
		assertEquals("BU_VALID_DT DATS 8", date.getName() + " " + dateDef.getType().getName() + " " + dateDef.getLength());
		assertEquals("INT4", ((DataType) p.get(1).getType()).getName());
		// a field of data type STRU is left out
		assertEquals(2, ((SAPStructure) p.get(2).getType()).getComponents().size());
		SAPTableType rows = (SAPTableType) p.get(3).getType();
		assertEquals(2, ((SAPStructure) ((TTypeDef_LineType) rows.getTabletypedef()).getLinetype()).getComponents().size());
		TTypeDef_PredefType names = (TTypeDef_PredefType) ((SAPTableType) p.get(4).getType()).getTabletypedef();
		assertEquals("CHAR 30", names.getPredefinedtype().getName() + " " + names.getLength());
		assertEquals("TYPE", ((SAPStructure) p.get(5).getType()).getComponents().get(0).getName());
	}

	/**
	 * Input that is not XMI makes the dialog show an Error message; closeWhenShown closes it and
	 * records its labels, while the loop pumps events for up to five seconds until the parent is
	 * disposed.
	 */
	@Test
	public void unreadableXmiShowsTheErrorAndClosesWithoutCallback() {
		Display display = Display.getDefault();
		String[] shown = new String[1];
		Runnable closeError = ImportWizardTest.closeWhenShown(display, "Error", shown);
		// Reset, so that a 0 afterwards shows the host callback never ran, whatever an earlier
		// test stored.
		DesignerHost.objHndl = 0;
		Shell parent = new Shell(display);
		try {
			open(parent, 9, "not xmi", null);
			for (long end = System.currentTimeMillis() + 5000; !parent.isDisposed() && System.currentTimeMillis() < end;)
				display.readAndDispatch();
			assertNotNull(shown[0]);
			assertTrue(parent.isDisposed());
			assertEquals(0, DesignerHost.objHndl);
		} finally {
			// A negative delay cancels the pending closer if the message never showed, so it
			// cannot close a later test's message.
			display.timerExec(-1, closeError);
			parent.dispose();
		}
	}
}
