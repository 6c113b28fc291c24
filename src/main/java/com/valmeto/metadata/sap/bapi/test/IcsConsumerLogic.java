/*
 * Console test client that drives the SAP BAPI adapter through the catalog metadata service. It
 * tests a connection, searches RFC functions by package name, collects the UUIDs of the functions
 * found, and imports those objects plus one fixed function. main starts an in-process container
 * with the adapter registered, hands its catalog service to this class, and stops the container
 * afterwards. setCatalogMetadataService must be called before testMetadataService, and progress is
 * printed to standard output with a "CLIENT: " prefix.
 */
package com.valmeto.metadata.sap.bapi.test;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.imf.xmi.ObjectExporter;
import com.valmeto.imf.xmi.XMIException;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.sap.bapi.behavioral.Function;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.sap.connectinfo.impl.TypeASAPConnectInfoImpl;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.service.Attribute;
import com.valmeto.metadata.services.ics.service.CommonOptions;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class IcsConsumerLogic {

  /**
   * Fully qualified class name of FunctionGroup, read once when the class loads.
   */
  public static final String CLASSNAME_FUNCTIONGROUP = FunctionGroup.class.getName();

  private CatalogMetadataService catalogMetadataService;

  public void setCatalogMetadataService(CatalogMetadataService catalogMetadataService) {
    this.catalogMetadataService = catalogMetadataService;
  }

  private ConnectInfo getConnectInfo() {
    // Builds connection details for an SAP BAPI logon through an application server, with gateway
    // service number, credentials, client and logon language.
    ConnectInfo connectInfo = new TypeASAPConnectInfoImpl();
    ((TypeASAPConnectInfo)connectInfo).setResourceType("SAP-BAPI");
    ((TypeASAPConnectInfo)connectInfo).setDataStoreName("SAP_TEST");
    ((TypeASAPConnectInfo)connectInfo).setApplicationServerHost("sap-host.example");
    ((TypeASAPConnectInfo)connectInfo).setGatewayServiceNumber("05");
    ((TypeASAPConnectInfo)connectInfo).setUserName("test_user");
    ((TypeASAPConnectInfo)connectInfo).setPassword("<password>");
    ((TypeASAPConnectInfo)connectInfo).setClient("100");
    ((TypeASAPConnectInfo)connectInfo).setLanguage("EN");
    return connectInfo;
  }

  private void testConnection(ConnectInfo connectInfoSelection) throws ValidationException {
    ConnectionTestResult connectionTestResult = catalogMetadataService.testConnection( connectInfoSelection );
    // Only the success flag is printed, and a failed test does not stop the run.
    log("Result of SAP.testConnection(): successful=" + Boolean.toString( connectionTestResult.isSuccessful() ));
  }

  private List<UUID> testMetadataSearch(ConnectInfo connectInfoSelection, String classname, String attributeName, String attributeValue) throws ValidationException {
    XPathSearchQuery fSearchCriteria = new XPathSearchQueryImpl();
    fSearchCriteria.setType(classname);
    // An empty attribute name searches by type alone, with no attribute filter.
    if (!attributeName.equals("")) {
      Attribute attribute = new AttributeImpl();
      attribute.setLocationPath(attributeName);
      attribute.setRegularExpression(attributeValue);
      fSearchCriteria.getAttributeValues().add(attribute);
    }

    CommonOptions fOptions = new CommonOptionsImpl();
    log("Starting SAP.search(path='" + attributeName + "', value='" + attributeValue + "', type='" + classname + "')...");
    List<IObject> fResultList = catalogMetadataService.search( connectInfoSelection, fSearchCriteria, fOptions );
    log("Result of SAP.search: found " + fResultList.size() + " objects");

    List<UUID> functionUUIDs = new ArrayList<UUID>();
    // Only application-component results are examined, and other result objects are skipped.
    for( IObject child : fResultList ) {
      if (child instanceof SAPApplicationComponent) {
        IObject current = child;
        List<IObject> exportList = new ArrayList<IObject>();
        exportList.add(current);
        try {
          ObjectExporter oe = new ObjectExporter();
          // Each component is exported to one fixed Windows path before its packages are read.
          oe.exportObjects(exportList, "C:\\temp\\appcomp.xml");
        } catch (XMIException xmie) {
          // export failures are ignored
        }
        
        // descend to the first package below the application component
        while (!(current instanceof SAPPackage)) {
          // Each step follows the first child, so only the first package on the first branch is
          // read, and the loop needs that branch to reach an SAPPackage.
          current = ((SAPApplicationComponent)current).getChildren().get(0) ;
        }
        SAPPackage pack = (SAPPackage)current;
        if (pack.getFunctionGroups().size()>0) {
          Iterator<FunctionGroup> i = pack.getFunctionGroups().iterator();
          while (i.hasNext()) {
            FunctionGroup fGroup = i.next();
            // Every procedure of every function group in that package contributes its UUID, in
            // iteration order.
            for( Function function : fGroup.getProcedures() ) {
              functionUUIDs.add(UUIDUtil.getUUID(function));
            }
          }
        }
      }
    }
    log("'Children within SAP.search result: found " + functionUUIDs.size() + " SAP functions: ");
    log(" uuid: ", functionUUIDs);

    return functionUUIDs;
  }

  private void testMetadataImport(ConnectInfo connectInfoSelection, List<UUID> functionsUuidList) throws ValidationException {
    CommonOptions fOptions = new CommonOptionsImpl();

    // Appends one fixed RFC function UUID for data store SAP_TEST to the caller's list, so the
    // list passed in must accept additions.
    functionsUuidList.add(UUIDUtil.createUUID("SAP_TEST", SapBAPIAdapter.CLASSNAME_RFCFUNCTION, "BUPA.BUBA_3.BAPI_BUPA_ADDRESSES_GET"));

    catalogMetadataService.getObjects( connectInfoSelection, functionsUuidList, fOptions );
  }

  /**
   * Runs the connection test, the search and the import in that order, since the import takes the
   * UUIDs that the search returned.
   */
  public void testMetadataService() {
    System.out.println("testing SAP BAPI Adapter");
    try {
      ConnectInfo connectInfoSelection = getConnectInfo();
      testConnection(connectInfoSelection);
      // The type pattern ends in RFCFunction, and the location path selects the name attribute of
      // the SAP package.
      List<UUID> functionUUIDs = testMetadataSearch(connectInfoSelection, ".*RFCFunction", "SAPPackage/@name", "BAPI%");
      Calendar now = new GregorianCalendar();
      // HOUR_OF_DAY is the 24-hour field. Values are not zero-padded, so five past nine prints
      // as 9:5:3.
      int timeh = now.get(Calendar.HOUR_OF_DAY);
      int timem = now.get(Calendar.MINUTE);
      int times = now.get(Calendar.SECOND);
      // Printed just before the import, so it marks when the import begins.
      System.out.println("\nStart:" +timeh +":" +timem +":" +times);
      testMetadataImport(connectInfoSelection, functionUUIDs);
    } catch (ValidationException e) {
      log("Some SAP metadata retrieval failed " + e.getMessage());
      // Rethrown unchecked, which ends main once container.stop() has run.
      throw new RuntimeException(e);
    }

  }

  private void log( String message ) {
    System.out.println( "CLIENT: " + message );
  }

  /**
   * Logs one line per UUID, each prefixed with the same message.
   */
  private void log( String message, List<UUID> uuidList ) {
    for( UUID uuid : uuidList ) {
      log( message, uuid );
    }
  }

  private void log( String message, IObject object ) {
    log( message, UUIDUtil.getUUID( object ));
  }

    private void log( String message, UUID uuid ) {
    String name = uuid.getObjectExternalName();
    String type = uuid.getObjectType();
    // Keeps only the text after the last dot of the type. For example, type "a.b.Function" with
    // name "F1" and message " uuid: " logs " uuid: Function F1". A type without a dot is kept
    // whole, since lastIndexOf returns -1.
    log( message + type.substring( type.lastIndexOf( '.' )+1 ) + " " + name );
  }

  public static void main( String [] args ) throws Exception {
    PojoContainerWithICS container = new PojoContainerWithICS();
    container.setWorkspaceFolderName( "./target/ics-workspace" );
    // Registers the SAP BAPI adapter class by name as the container's only JVM-global adapter.
    container.setJvmGlobalAdapterClassNames( Arrays.asList(new String[]{
        "com.valmeto.metadata.sap.bapi.SapBAPIAdapter",
    }));

    container.start();

    IcsConsumerLogic _this = new IcsConsumerLogic();
    _this.setCatalogMetadataService( container.getCatalogMetadataService() );
    try {
      _this.testMetadataService();
    } finally {
      // Stops the container whether the test ends normally or by exception, and any exception
      // still leaves main afterwards.
      container.stop();
    }
  }

}
