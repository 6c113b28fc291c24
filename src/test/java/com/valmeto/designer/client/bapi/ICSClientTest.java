/*
 * Tests ICSClient against the sample SAP system: logging on, searching by name or description,
 * fetching functions and serializing them. It also checks reading saprfc.ini destinations and
 * resolving parameter types. The helpers chain: logon sets the connection fields, find runs a
 * search and descends the result tree to its first function, and select wraps that function in a
 * tree item and fetches it into the client. types then formats each named parameter's subtype,
 * data type, precision and scale.
 */
package com.valmeto.designer.client.bapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmeto.designer.client.common.ITree;
import com.valmeto.designer.client.common.ITreeItem;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The wizard's client to the catalog services, and the rules its serialized output rests on, against
 * the sample SAP system.
 */
public class ICSClientTest {
	/**
	 * Expected serialized metadata of BAPI_EXCHANGERATE_GETDETAIL, compared whole; it is the
	 * second entry because STFC_DEEP_TYPES is selected first.
	 */
	private static final String RATE = "BAPI_EXCHANGERATE_GETDETAIL%1%0%4%"
			+ "RATE_TYPE|BAPI1093_0-RATE_TYPE|1|2|-1|0|0|0||0|0|1|##CHAR#4#0#####|%FROM_CURR|BAPI1093_0-FROM_CURR|1|2|-1|0|0|0||0|0|1|##CUKY#5#0#####|%"
			+ "TO_CURRNCY|BAPI1093_0-TO_CURRNCY|1|2|-1|0|0|0||0|0|1|##CUKY#5#0#####|%DATE|D|1|3|-1|0|0|0||0|0|1|##DATS#8#0#####|%2%"
			+ "EXCH_RATE|BAPI1093_0|2|1|-1|0|0|0||0|0|7|RATE_TYPE#RATE_TYPE#CHAR#4#0#1#0#0##|FROM_CURR#FROM_CURR#CUKY#5#0#2#8#0##|"
			+ "TO_CURRNCY#TO_CURRNCY#CUKY#5#0#3#18#0##|VALID_FROM#VALID_FROM#DATS#8#0#4#28#0##|EXCH_RATE#EXCH_RATE#DEC#9#5#5#44#0##|"
			+ "FROM_FACTOR#FROM_FACTOR#DEC#9#0#6#49#0##|TO_FACTOR#TO_FACTOR#DEC#9#0#7#54#0##|%"
			+ "RETURN|BAPIRET1|2|1|-1|0|0|1||0|0|10|TYPE#TYPE#CHAR#1#0#1#0#0##|ID#ID#CHAR#20#0#2#2#0##|NUMBER#NUMBER#NUMC#3#0#3#42#0##|"
			+ "MESSAGE#MESSAGE#CHAR#220#0#4#48#0##|LOG_NO#LOG_NO#CHAR#20#0#5#488#0##|LOG_MSG_NO#LOG_MSG_NO#NUMC#6#0#6#528#0##|"
			+ "MESSAGE_V1#MESSAGE_V1#CHAR#50#0#7#540#0##|MESSAGE_V2#MESSAGE_V2#CHAR#50#0#8#640#0##|"
			+ "MESSAGE_V3#MESSAGE_V3#CHAR#50#0#9#740#0##|MESSAGE_V4#MESSAGE_V4#CHAR#50#0#10#840#0##|%0%0%";

	@Test
	public void connectsSearchesFetchesAndSerializes() {
		Shell shell = new Shell(Display.getDefault());
		ICSClient client = new ICSClient(true);
		try {
			// A wrong password must fail with this exact reason; Connect is then repeated on the
			// same client with the right one.
			logon(client, "wrong");
			ConnectionTestResult result = client.Connect();
			assertFalse(result.isSuccessful());
			assertEquals("Wrong password for user test_user", result.getReason());
			logon(client, "<password>");
			assertTrue(client.Connect().isSuccessful());

			assertEquals("STFC_ELEMENTARY_TYPES", find(client, "Description", "%echo one%").getName());
			// a table-typed function first: its table path must not reach the next function's fields
			select(client, shell, "Name", "STFC_DEEP_TYPES");
			select(client, shell, "Name", "BAPI_EXCHANGERATE%");
			// Serialize fills the metadata, customized metadata and XMI lists with one entry per
			// fetched function in selection order; the deep-types function gets an empty
			// customization.
			client.Serialize();
			assertEquals(RATE, client.getSerializedMetadata().get(1));
			assertEquals(Arrays.asList("", "RETURN;TYPE;MESSAGE;W;E;A;"), client.getCustomizedMetadata());
			assertTrue(client.getSerializedIMFMetadata().get(1).contains("<name>BAPI_EXCHANGERATE_GETDETAIL</name>"));
		} finally {
			shell.dispose();
			client.disconnect();
		}
	}

	@Test
	public void connectStringsComeFromTheSaprfcIniOfRfcIni() {
		// src/test/resources/saprfc.ini: SAPQAS has blanks around '=', SAPGW is of type R, and a
		// comment left open at the end hides SAPOLD
		List<String> dests = new ArrayList<String>();
		// Returns true and fills dests; given the fixture described above, only SAPDEV and SAPQAS
		// may appear, in file order.
		assertTrue(BAPIUtils.getConnectionStrings(dests));
		assertEquals(Arrays.asList("SAPDEV", "SAPQAS"), dests);
	}

	@Test
	public void typesResolvePerSubtypeAndSerializerWritesNestedPaths() {
		Shell shell = new Shell(Display.getDefault());
		ICSClient client = new ICSClient(true);
		try {
			logon(client, "<password>");
			client.Connect();
			// A: one-letter ABAP types; F: TABLE-FIELD; D: data element with and without domain; T: table types
			assertEquals("IV_CHAR A CHAR/1/0 IV_PACKED A DEC/16/0 IV_FLOAT A FLTP/22/1 IV_AMOUNT A DEC/15/2 IV_TEXT A STRG/0/0 "
					+ "IV_ANY A CHAR/1/0 EV_PARTNER F CHAR/10/0 EV_MESSAGE D CHAR/220/0 ",
					types(select(client, shell, "Name", "STFC_ELEMENTARY_TYPES"), "IV_CHAR IV_PACKED IV_FLOAT IV_AMOUNT IV_TEXT IV_ANY EV_PARTNER EV_MESSAGE"));
			// CENTRALDATA is a structure, and its data type, precision and scale print as empty
			// values.
			assertEquals("BUSINESSPARTNER D CHAR/10/0 VALID_DATE D DATS/8/0 CENTRALDATA S // ",
					types(select(client, shell, "Name", "BAPI_BUPA_CENTRAL%"), "BUSINESSPARTNER VALID_DATE CENTRALDATA"));
			IObject deep = select(client, shell, "Name", "STFC_DEEP_TYPES");
			assertEquals("IT_NAMES T CHAR/40/0 IT_TEXTS T CHAR/40/0 ET_MATRIX T CHAR/10/0 T_DEEP T // ",
					types(deep, "IT_NAMES IT_TEXTS ET_MATRIX T_DEEP"));

			// Each expected fragment, including its nested field paths, must occur somewhere in
			// the whole output; the assertion message names the fragment that is missing.
			String s = new BAPIMetadataSerializer().serialize(deep);
			for (String part : new String[] { "%IS_DEEP|STFC_DEEP_STRUCT|1|4|-1|0|0|0||0|0|18|ID#ID#NUMC#10#0#1#0#0##|",
					"|LATITUDE#POSTAL-LOCATION-LATITUDE#FLTP#16#0#1#370#0##|", "|COUNTRY#PHONES-*-COUNTRY#CHAR#3#0#1#0#0##|",
					"|TAGS#TAGS-*#CHAR#40#0#0#0#0##|%IS_ADDRESS|", "%IT_NAMES|STFC_NAME_T|1|4|-1|0|0|0||0|0|1|#*#CHAR#40#0#####|%",
					"%ET_MATRIX|STFC_MATRIX_T|2|4|-1|0|0|0||0|0|1|#*-*#CHAR#10#0#####|%",
					"%T_PHONES|BAPIADTEL|4|1|-1|0|0|0||1|1|4|COUNTRY#COUNTRY#CHAR#3#0#1#0#0##|",
					"|COUNTRY#*-PHONES-*-COUNTRY#CHAR#3#0#1#0#0##|" })
				assertTrue(part, s.contains(part));
		} finally {
			shell.dispose();
			client.disconnect();
		}
	}

	/**
	 * Only sets fields; callers run Connect afterwards.
	 */
	static void logon(ICSClient client, String password) {
		client.setHostName("SAPDEV");
		client.setSystemNo("DEST");
		client.setClient("100");
		client.setUsername("test_user");
		client.setPassword(password);
		client.setLanguage("EN");
	}

	// Searches and walks the component tree down to its first function, as the objects page shows it.
	private static RFCFunction find(ICSClient client, String filterType, String filter) {
		// getObjects rebuilds the list, and find takes index 0 at each level, so the filter must
		// put the wanted function first.
		client.setFilterType(filterType);
		client.setFilterName(filter);
		client.getObjects();
		Object o = client.getObjectList().get(0);
		// Descends until a function is reached; any other node is cast as a component, package or
		// function group. An unexpected type ends in ClassCastException and an empty level in
		// IndexOutOfBoundsException.
		while (!(o instanceof RFCFunction))
			o = o instanceof SAPApplicationComponent ? ((SAPApplicationComponent) o).getChildren().get(0)
					: o instanceof SAPPackage ? ((SAPPackage) o).getFunctionGroups().get(0)
							: ((FunctionGroup) o).getProcedures().get(0);
		return (RFCFunction) o;
	}

	static IObject select(ICSClient client, Shell shell, String filterType, String filter) {
		// A throwaway tree and item give fetchAddObject what it needs; the first fetched object is
		// returned, so callers work on the fetched copy, not on the search node.
		ITree tree = new ITree(shell, new String[0], new int[0], new int[2], 0);
		ITreeItem item = new ITreeItem(new BAPIItreeItemUIModel(shell), tree, (IObject) find(client, filterType, filter));
		return client.fetchAddObject(item).get(0);
	}

	private static String types(IObject function, String names) {
		StringBuilder b = new StringBuilder();
		// Follows the order of names; a name is written once for every parameter that carries it,
		// and a name with no parameter adds nothing.
		for (String name : names.split(" "))
			for (Object o : ((RFCFunction) function).getParameters()) {
				SAPParameter p = (SAPParameter) o;
				if (p.getName().equals(name))
					b.append(name + " " + p.getSubType() + " " + BAPIUtils.getParamDatatype(p) + "/"
							+ BAPIUtils.getParamPrecision(p) + "/" + BAPIUtils.getParamScale(p) + " ");
			}
		return b.toString();
	}
}
