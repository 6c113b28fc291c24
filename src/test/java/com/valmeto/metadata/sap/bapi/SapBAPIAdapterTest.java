/*
 * Runs the SAP BAPI adapter inside a PojoContainerWithICS and drives it only through the
 * container's CatalogMetadataService: connection tests, searches for RFC functions by package name
 * or description, and reads of functions by UUID. A search returns a tree of application
 * components, packages, function groups and functions, which tree() flattens into one string; a
 * read returns RFCFunction objects whose parameters assertFunction prints one line each, using
 * type() for dictionary types. The container is started once for the class and shared by every
 * test, and all searches and reads go through the one LOGON. The last two tests call NativeId and
 * ObjectFactory directly, without the container.
 */
package com.valmeto.metadata.sap.bapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.sap.connectinfo.impl.TypeASAPConnectInfoImpl;
import com.valmeto.metadata.sap.datadictionary.DomainTypeDef;
import com.valmeto.metadata.sap.datadictionary.PredefinedTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.service.Attribute;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.UUID;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;
import com.valmeto.metadata.services.ics.service.impl.AttributeImpl;
import com.valmeto.metadata.services.ics.service.impl.CommonOptionsImpl;
import com.valmeto.metadata.services.ics.service.impl.XPathSearchQueryImpl;
import com.valmeto.metadata.services.ics.util.PojoContainerWithICS;
import com.valmeto.metadata.services.ics.util.UUIDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SapSystem;

/**
 * The adapter's jobs, run through the container and its catalog metadata service as IcsConsumerLogic runs them.
 */
public class SapBAPIAdapterTest {
	/**
	 * Set once in startContainer and used by every test through the static helpers; tests
	 * therefore share one adapter and its open connections.
	 */
	private static PojoContainerWithICS container;
	private static CatalogMetadataService service;

	@BeforeClass
	public static void startContainer() throws Exception {
		container = new PojoContainerWithICS();
		container.setWorkspaceFolderName("./target/ics-workspace");
		// The adapter is named by class name only; the test never constructs it, it reaches it
		// only through the service fetched after start.
		container.setJvmGlobalAdapterClassNames(Arrays.asList("com.valmeto.metadata.sap.bapi.SapBAPIAdapter"));
		container.start();
		service = container.getCatalogMetadataService();
	}

	@AfterClass
	public static void stopContainer() {
		container.stop();
	}

	/**
	 * Tests vary only host and password; the data store name SAP_TEST must stay equal to the one
	 * read() puts into its UUIDs.
	 */
	static TypeASAPConnectInfo connectInfo(String host, String password) {
		TypeASAPConnectInfo info = new TypeASAPConnectInfoImpl();
		info.setResourceType("SAP-BAPI");
		info.setDataStoreName("SAP_TEST");
		info.setApplicationServerHost(host);
		info.setGatewayServiceNumber("05");
		info.setUserName("test_user");
		info.setPassword(password);
		info.setClient("100");
		info.setLanguage("EN");
		return info;
	}

	@Test
	public void testConnectionAndSearchOfUnreachableSystemFailWithReason() throws Exception {
		ConnectInfo info = connectInfo("no-such-host.example", "<password>");
		ConnectionTestResult result = service.testConnection(info);
		assertFalse(result.isSuccessful());
		// A failed connection test reports through isSuccessful and getReason rather than by
		// throwing; a search on the same logon must then throw a RuntimeException carrying that
		// very reason.
		assertEquals("Partner no-such-host.example not reached: host unknown", result.getReason());
		try {
			search(info, "SAPPackage/@name", "BAPI%");
			fail();
		} catch (RuntimeException e) {
			assertEquals(result.getReason(), e.getMessage());
		}
	}

	// One logon for every search and read, as IcsConsumerLogic and the wizard keep theirs.
	static final ConnectInfo LOGON = connectInfo("sap-host.example", "<password>");

	static List<IObject> search(String path, String value) throws Exception {
		return search(LOGON, path, value);
	}

	static List<IObject> search(ConnectInfo info, String path, String value) throws Exception {
		XPathSearchQuery query = new XPathSearchQueryImpl();
		// Restricts results to objects of a type ending in RFCFunction.
		query.setType(".*RFCFunction");
		Attribute attribute = new AttributeImpl();
		attribute.setLocationPath(path);
		attribute.setRegularExpression(value);
		query.getAttributeValues().add(attribute);
		return service.search(info, query, new CommonOptionsImpl());
	}

	/** Components (), packages [], function groups <> with their functions. */
	static String tree(Object node) {
		// Recurses from the root component down; a component's child is either another component
		// or a package, and packages end the recursion. A node that is not a component is cast to
		// SAPPackage, so any other type raises ClassCastException. Example:
		// SAP(FI(FBAS[BAPI_EXCH<BAPI_EXCHANGERATE_GETDETAIL>])).
		List<String> parts = new ArrayList<String>();
		if (node instanceof SAPApplicationComponent) {
			for (Object child : ((SAPApplicationComponent) node).getChildren())
				parts.add(tree(child));
			return ((SAPApplicationComponent) node).getName() + "(" + String.join(",", parts) + ")";
		}
		// Each function group prints as NAME<function,function>, and the package wraps its groups
		// as NAME[...].
		for (FunctionGroup group : ((SAPPackage) node).getFunctionGroups()) {
			List<String> names = new ArrayList<String>();
			for (Object function : group.getProcedures())
				names.add(((RFCFunction) function).getName());
			parts.add(group.getName() + "<" + String.join(",", names) + ">");
		}
		return ((SAPPackage) node).getName() + "[" + String.join(",", parts) + "]";
	}

	/** Data element NAME(dom TYPE length) or NAME(TYPE length.decimals), structure NAME{..}, table type NAME[line]. */
	static String type(Object t) {
		// The definition is either predefined, printed with decimals, e.g. BU_VALID_DT(DATS 8.0),
		// or a domain, printed with the domain's type and length but no decimals, e.g.
		// BU_PARTNER(dom CHAR 10); anything else fails the DomainTypeDef cast.
		if (t instanceof SAPDataElement) {
			Object d = ((SAPDataElement) t).getDefintion();
			PredefinedTypeDef p = d instanceof PredefinedTypeDef ? (PredefinedTypeDef) d : null;
			return ((SAPDataElement) t).getName() + (p == null ? "(dom " + ((DomainTypeDef) d).getDomain().getType().getName() + " "
					+ ((DomainTypeDef) d).getDomain().getLength() : "(" + p.getType().getName() + " " + p.getLength() + "." + p.getDecimals()) + ")";
		}
		if (t instanceof SAPStructure) {
			List<String> parts = new ArrayList<String>();
			// A component is a field, a nested structure or a table type; a field with a plain
			// DataType prints TYPE precision.scale with no name (LATITUDE=FLTP 16.0), while a
			// field typed by a dictionary object recurses (STREET=AD_STREET(dom CHAR 60)).
			for (SAPStrComponent c : ((SAPStructure) t).getComponents()) {
				Object d = c.getStrCompType();
				SAPStructureField f = d instanceof SAPFieldDef ? ((SAPFieldDef) d).getField() : null;
				parts.add(c.getName() + "=" + (f == null ? type(d instanceof SAPStrDef ? ((SAPStrDef) d).getStructure() : ((SAPStr_TTYPDef) d).getTabletype())
						: f.getType() instanceof DataType ? ((DataType) f.getType()).getName() + " " + f.getPrecision() + "." + f.getScale() : type(f.getType())));
			}
			return ((SAPStructure) t).getName() + "{" + String.join(",", parts) + "}";
		}
		// Whatever is neither data element nor structure is taken as a table type: its line is
		// either a dictionary type, recursed into (BAPIADTEL_T[BAPIADTEL{...}]), or a predefined
		// type printed as TYPE length without decimals (STFC_TEXT_T[CHAR 40]).
		Object def = ((SAPTableType) t).getTabletypedef();
		return ((SAPTableType) t).getName() + "[" + (def instanceof TTypeDef_LineType ? type(((TTypeDef_LineType) def).getLinetype())
				: ((TTypeDef_PredefType) def).getPredefinedtype().getName() + " " + ((TTypeDef_PredefType) def).getLength()) + "]";
	}

	/** Each expected line must begin one parameter line "NAME direction subType [opt] ['default'] type". */
	static void assertFunction(IObject object, int parameters, int exceptions, String... expected) {
		// Each parameter gives one line such as WITH_PHONES input D opt 'X' XFELD(dom CHAR 1); a
		// null default adds nothing, while an empty one prints as '', which is how expectations
		// tell them apart.
		RFCFunction function = (RFCFunction) object;
		List<String> lines = new ArrayList<String>();
		for (SAPParameter p : function.getParameters())
			lines.add(p.getName() + " " + p.getDirection() + " " + p.getSubType() + (p.isIsOptional() ? " opt" : "")
					+ (p.getDefVal() == null ? "" : " '" + p.getDefVal() + "'") + " " + type(p.getType()));
		// Both counts go into one string so a mismatch shows parameters and exceptions together,
		// e.g. expected 6 0.
		assertEquals(parameters + " " + exceptions, lines.size() + " " + function.getExceptions().size());
		// Prefix matching lets an expectation stop early, as with a structure cut after its first
		// components; parameter order is not checked, and two expectations may match the same
		// line.
		for (String line : expected)
			assertTrue(line + " not in " + lines, lines.stream().anyMatch(l -> l.startsWith(line)));
	}

	/**
	 * Each native id becomes a UUID for data store SAP_TEST and the RFC function class, and all
	 * are read in one call on LOGON; tests index the result in the order the ids were given.
	 */
	static List<IObject> read(String... nativeIds) throws Exception {
		List<UUID> uuids = new ArrayList<UUID>();
		for (String nativeId : nativeIds)
			uuids.add(UUIDUtil.createUUID("SAP_TEST", SapBAPIAdapter.CLASSNAME_RFCFUNCTION, nativeId));
		return service.getObjects(LOGON, uuids, new CommonOptionsImpl());
	}

	@Test
	public void testConnectionSucceedsAndWrongPasswordFailsWithReason() throws Exception {
		assertTrue(service.testConnection(LOGON).isSuccessful());
		// Same host as LOGON with another password, so only the password can explain the failure
		// reason.
		ConnectionTestResult result = service.testConnection(connectInfo("sap-host.example", "not-the-password"));
		assertFalse(result.isSuccessful());
		assertEquals("Wrong password for user test_user", result.getReason());
	}

	@Test
	public void searchByNameGivesComponentTreeWithFunctions() throws Exception {
		List<IObject> found = search("SAPPackage/@name", "BAPI%");
		assertEquals(1, found.size());
		// Functions from both BAPI packages come back under one SAP root: BUPA under CA and CA-BP,
		// FBAS under FI.
		assertEquals("SAP(CA(CA-BP(BUPA[BUBA_3<BAPI_BUPA_ADDRESSES_GET>,BUBA_1<BAPI_BUPA_CENTRAL_GETDETAIL>])),"
				+ "FI(FBAS[BAPI_EXCH<BAPI_EXCHANGERATE_GETDETAIL>]))", tree(found.get(0)));
		// the function's UUID names it as a read expects it
		Object node = found.get(0);
		// Follows first children down to the first package, BUPA, then takes its first group
		// BUBA_3 and that group's first function.
		while (node instanceof SAPApplicationComponent)
			node = ((SAPApplicationComponent) node).getChildren().get(0);
		RFCFunction function = (RFCFunction) ((SAPPackage) node).getFunctionGroups().get(0).getProcedures().get(0);
		// The external name is schema.group.function with the schema printing as null, the same
		// form read() is given later.
		assertEquals("null.BUBA_3.BAPI_BUPA_ADDRESSES_GET", ((UUID) function.getIdentifier()).getObjectExternalName());
	}

	@Test
	public void searchByDescriptionFindsNonBapiFunctionsAndNoMatchGivesNothing() throws Exception {
		List<IObject> found = search("SAPPackage/@description", "%RFC test%");
		assertEquals(1, found.size());
		// The description search finds a package whose functions have no BAPI prefix, so the name
		// pattern is not involved.
		assertEquals("SAP(BC(BC-MID(BC-MID-RFC(SRFC[STFC<STFC_ELEMENTARY_TYPES,STFC_DEEP_TYPES>]))))", tree(found.get(0)));
		// the driver's "no function matches" is only logged: the search returns an empty result
		assertTrue(search("SAPPackage/@name", "NO_SUCH_FUNCTION%").isEmpty());
	}

	@Test
	public void readGivesParametersWithResolvedTypesDefaultsAndExceptions() throws Exception {
		// The fourth id gives schema BUPA instead of null and still resolves to the function that
		// other tests read as null.BUBA_3, with the same seven parameters.
		List<IObject> read = read("null.BUBA_1.BAPI_BUPA_CENTRAL_GETDETAIL", "null.STFC.STFC_ELEMENTARY_TYPES",
				"null.STFC.STFC_DEEP_TYPES", "BUPA.BUBA_3.BAPI_BUPA_ADDRESSES_GET");
		// Direction is input, output or both, followed by the subType letter the adapter reports;
		// an optional parameter shows opt before its quoted default.
		assertFunction(read.get(0), 6, 0, "BUSINESSPARTNER input D '' BU_PARTNER(dom CHAR 10)", "VALID_DATE input D opt '' BU_VALID_DT(DATS 8.0)",
				"WITH_PHONES input D opt 'X' XFELD(dom CHAR 1)", "CENTRALDATA output S BAPIBUS1006_CENTRAL{SEARCHTERM1=BU_SORT1(dom CHAR 20),",
				"RETURN both S BAPIRET2{TYPE=BAPI_MTYPE(dom CHAR 1),ID=SYMSGID(dom CHAR 20),NUMBER=SYMSGNO(dom NUMC 3),MESSAGE=BAPI_MSG(CHAR 220.0),");
		assertFunction(read.get(1), 17, 2, "IV_CHAR input A '' C(CHAR 1.0)", "IV_NUMC input A '' N(NUMC 1.0)", "IV_DATE input A '' D(DATS 8.0)",
				"IV_TIME input A '' T(TIMS 6.0)", "IV_PACKED input A '' P(DEC 16.0)", "IV_INT input A '' I(INT4 1.0)", "IV_FLOAT input A '' F(FLTP 22.1)",
				"IV_HEX input A '' X(RAW 1.0)", "IV_AMOUNT input A '' P(DEC 15.2)", "IV_TEXT input A opt '' (STRG 0.0)", "IV_FLAG input A opt '' C(CHAR 1.0)",
				"IV_ANY input A opt '' (CHAR 1.0)", "EV_MESSAGE output D BAPI_MSG(CHAR 220.0)", "EV_PARTNER output F BUT000-PARTNER(dom CHAR 10)");
		// address and phones are reused: deep nests both, and each also appears as a whole
		// parameter type below.
		String address = "BAPIBUS1006_ADDRESS{STREET=AD_STREET(dom CHAR 60),HOUSE_NO=AD_HSNM1(dom CHAR 10),POSTL_COD1=AD_PSTCD1(dom CHAR 10),"
				+ "CITY=AD_CITY1(dom CHAR 40),COUNTRY=LAND1(dom CHAR 3),LOCATION=BAPI_GEOLOC{LATITUDE=FLTP 16.0,LONGITUDE=FLTP 16.0,ALTITUDE=DEC 9.2}}";
		String phones = "BAPIADTEL_T[BAPIADTEL{COUNTRY=LAND1(dom CHAR 3),TELEPHONE=AD_TLNMBR(dom CHAR 30),EXTENSION=AD_TLXTNS(dom CHAR 10),STD_NO=XFELD(dom CHAR 1)}]";
		String deep = "STFC_DEEP_STRUCT{ID=NUMC 10.0,NAME=STFC_NAME(CHAR 40.0),AMOUNT=DEC 15.2,CHANGED_AT=TIMS 6.0,COUNTER=INT4 10.0,POSTAL="
				+ address + ",PHONES=" + phones + ",TAGS=STFC_TEXT_T[CHAR 40]}";
		// STFC_DEEP_T wraps the whole deep structure, and ET_MATRIX is a table of tables, so
		// type() goes through two table types before reaching the data element.
		assertFunction(read.get(2), 8, 1, "IS_DEEP input S '' " + deep, "ES_DEEP output S " + deep, "T_DEEP both T opt STFC_DEEP_T[" + deep + "]",
				"IS_ADDRESS input S opt '' " + address, "IT_NAMES input T '' STFC_NAME_T[STFC_NAME(CHAR 40.0)]", "IT_TEXTS input T opt '' STFC_TEXT_T[CHAR 40]",
				"ET_MATRIX output T STFC_MATRIX_T[BU_PARTNER_T[BU_PARTNER(dom CHAR 10)]]", "T_PHONES both S BAPIADTEL{COUNTRY=");
		assertFunction(read.get(3), 7, 0, "ADDRESSTYPE input F opt 'XXDEFAULT' BUT021-ADR_KIND(dom CHAR 10)", "ADDRESSES both S opt BAPIBUS1006_ADDRESSES{");
	}

	@Test
	public void connectionTestOfALogonInUseLeavesItsConnectionOpen() throws Exception {
		// The search opens a connection on LOGON first; the connection test and the read after it
		// must still succeed on that logon.
		search("SAPPackage/@name", "BAPI%");
		assertTrue(service.testConnection(LOGON).isSuccessful());
		assertFunction(read("null.BUBA_3.BAPI_BUPA_ADDRESSES_GET").get(0), 7, 0);
	}

	@Test
	public void readOfUnknownFunctionRaisesDriverMessageAndGivesItsConnectionBack() throws Exception {
		read("null.BUBA_3.BAPI_BUPA_ADDRESSES_GET");
		// Counted after one successful read, so the pooled connection already exists when the
		// failing read runs.
		int open = SapSystem.openSessions();
		try {
			read("null.STFC.NO_SUCH_FUNCTION");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Function module NO_SUCH_FUNCTION not found", e.getMessage());
		}
		// the next read takes the pooled connection again instead of logging on anew
		read("null.BUBA_3.BAPI_BUPA_ADDRESSES_GET");
		// An unchanged count means the failed read did not leave an extra session open and the
		// last read logged on no further session.
		assertEquals(open, SapSystem.openSessions());
	}

	@Test
	public void nativeIdParsesPrintsAndCountsParts() {
		NativeId id = new NativeId("BUPA.BUBA_3.BAPI_BUPA_ADDRESSES_GET");
		assertEquals("BUPA BUBA_3 BAPI_BUPA_ADDRESSES_GET", id.getSchemaName() + " " + id.getFuncGrpName() + " " + id.getFuncName());
		// The fourth constructor argument does not show in the printed form, and a null schema
		// prints as the word null.
		String printed = new NativeId(null, "STFC", "STFC_DEEP_TYPES", null).toString();
		assertEquals("null.STFC.STFC_DEEP_TYPES", printed);
		// The printed text and the same text with an empty first part both parse back to a schema
		// that prints as null.
		for (String text : new String[] {printed, ".STFC.STFC_DEEP_TYPES"}) {
			id = new NativeId(text);
			assertEquals("null STFC STFC_DEEP_TYPES", id.getSchemaName() + " " + id.getFuncGrpName() + " " + id.getFuncName());
		}
		// A single part prints back alone, with no dots added.
		assertEquals("BUPA", new NativeId("BUPA").toString());
		// Five parts, or a leading dot before four, are rejected with a message ending in the
		// input.
		for (String text : new String[] {"A.B.C.D.E", ".A.B.C.D"}) {
			try {
				new NativeId(text);
				fail(text);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().endsWith(text));
			}
		}
	}

	@Test
	public void compareLfieldNameMatchesDirectComponentsOnly() {
		// True only when the second name is the first plus one more dash-separated segment:
		// POSTAL-LOCATION-LATITUDE lies two levels below POSTAL, so it fails.
		assertTrue(ObjectFactory.compareLfieldName("POSTAL", "POSTAL-STREET"));
		assertTrue(ObjectFactory.compareLfieldName("POSTAL-LOCATION", "POSTAL-LOCATION-LATITUDE"));
		assertFalse(ObjectFactory.compareLfieldName("POSTAL", "POSTAL-LOCATION-LATITUDE"));
		assertFalse(ObjectFactory.compareLfieldName("POSTAL", "PHONES-COUNTRY"));
		// without a "-" a name matches itself, which is why fillLists skips the row itself
		assertTrue(ObjectFactory.compareLfieldName("POSTAL", "POSTAL"));
	}
}
