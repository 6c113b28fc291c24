package com.valmeto.designer.client.bapi;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.core.exception.ValidationException;
import com.valmeto.designer.client.common.ITreeItem;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.sap.connectinfo.impl.TypeASAPConnectInfoImpl;
import com.valmeto.metadata.services.ics.CatalogConfigurationService;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.service.Attribute;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.UUID;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;
import com.valmeto.metadata.services.ics.service.impl.AttributeImpl;
import com.valmeto.metadata.services.ics.service.impl.CommonOptionsImpl;
import com.valmeto.metadata.services.ics.service.impl.XPathSearchQueryImpl;
import com.valmeto.metadata.services.ics.util.CommonOptionsUtil;
import com.valmeto.metadata.services.ics.util.PojoContainerWithICS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * This is a client class to communicate with ICS 
 * for SAP BAPI Reader/Writer Metadata import.
 * 
 *
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class ICSClient 
{
	// m_connectString, m_filterDesc and the filter fields are only written through the setters
	// below; the filter type and name are read by getObjects.
	private String m_connectString, m_hostName, m_systemNo, m_userName, m_password, m_client, m_lang;
	boolean m_bIsBulkImport;
	private String m_filterType,m_filterName,m_filterDesc;
	private PojoContainerWithICS container;
	private ConnectInfo m_connectInfo;
	 
	/**
	 * A imported list of metadata objects returned from the SAP adapter 
	 */
	private List<IObject> m_objects;
	/**
	 * A imported list of ITreeItems which refer to metadata objects
	 */
	private List<ITreeItem> m_selObjects;
	// Maps the object from the search result (the tree item's object) to its fully fetched
	// version. fetchAddObject and fetchObject use it as a cache, so an object is fetched from the
	// service at most once.
	private HashMap<IObject,IObject> m_fetchedObjectList;
	// Keyed by the fetched object, not the search-result object. Serialize passes null custom data
	// for any object without an entry.
	private HashMap<IObject, BAPICustomMetadata> m_custList;
	// These three lists are filled in step by Serialize, one entry per selected item, so the same
	// index refers to the same object in each. Every Serialize call appends, and ResetAll does not
	// clear them.
	private List<String> m_serializedMetadata;
	private List<String> m_custMetadata;
	private List<String> m_IMFMetadata;
	// resolveInvalidNames fills blank entries from m_selObjects at the same index, so both lists
	// are expected to keep the same order.
	private List<String> m_selectedObjNames;
	
	private CatalogMetadataService catalogMetadataService;
	private CatalogConfigurationService catalogConfigurationService;

	private static boolean runServerInsideClient = true;
	private static final String ARG_RUNSERVERINSIDECLIENT = "runServerInsideClient";
	public String[] m_filterObj;
	public BAPIMetadataSerializer m_serializer;
	// Becomes true only after container.start() succeeds. ImportWizard.performCancel checks it
	// before disconnecting.
	public boolean m_bisStarted;

	/**
	 * Sets the filter object types
	 */
	public void getFilterObjectTypes()
	{
		// only InfoSpokes are used as filter object type
		String[] filterObj = { "InfosSpoke" };
		
		m_filterObj = filterObj;
	}
	
	/**
	 * Return the serialized custom metadata of the imported objects
	 * 
	 * @return <code>List</code> of serialized custom metadata
	 */
	public List<String> getCustomizedMetadata() { return m_custMetadata; }
	
	/**
	 * Return the list of metadata objects that have been imported to the Informatica Metadata Manager
	 * 
	 * @return <code>List</code> of metadata objects
	 */
	public List<String> getSerializedMetadata() { return m_serializedMetadata; }

	/**
	 * Returns a <code>List</code> (of <code>String</code>) of names of metadata objects that have been imported
	 */
	public List<String> getSelectedObjectNames() { return m_selectedObjNames; }
	
	/**
	 * Return the IMF Object Definition of the selected RfcFunction
	 * @return List<String>
	 */
	public List<String> getSerializedIMFMetadata() { return m_IMFMetadata; }
	
	/**
	 * Return the list of metadata objects that have been fetched from a BAPI system
	 * 
	 * @return <code>List</code> of metadata objects
	 */
	public List<IObject> getObjectList() { return m_objects; }
	
	/**
	 * Return the list of ITreeItems which refer to the metadata objects
	 * 
	 * @return <code>List</code> of ITreeItems
	 */
	public List<ITreeItem> getSelectedObjList() { return m_selObjects; }
	
	public void setHostName(String name) { m_hostName = name; }
	
	public void setSystemNo(String sysno) { m_systemNo = sysno; }
	
	public void setUsername(String username) { m_userName = username; }
	
	public void setPassword(String pwd) { m_password = pwd; }
	
	public void setConnectString(String connStr) { m_connectString = connStr; }
	
	public void setClient(String client) { m_client = client; }
	
	public void setLanguage(String lang) { m_lang = lang; }
	
	public void setFilterType(String filterType) { m_filterType = filterType; }

	public void setFilterName(String filterName) { m_filterName = filterName; }

	public void setFilterDesc(String filterDesc) { m_filterDesc = filterDesc; }

	// Construction starts the embedded container right away, so a ConfigurationException surfaces
	// here as a RuntimeException.
	public ICSClient(boolean bIsBulkImport)
	{ 
		// When false, each new selection replaces the previous one, so only one item stays
		// selected.
		m_bIsBulkImport = bIsBulkImport;
		m_selObjects = new ArrayList<ITreeItem>();
		m_fetchedObjectList = new HashMap<IObject, IObject>();
		m_custList = new HashMap<IObject,BAPICustomMetadata>();
		m_serializedMetadata = new ArrayList();
		m_custMetadata = new ArrayList();
		m_selectedObjNames = new ArrayList();
		m_IMFMetadata = new ArrayList();
		m_serializer = new BAPIMetadataSerializer();
		m_bisStarted = false;
		connectToICS(); 
	}
	
	public HashMap<IObject,IObject> getFetchedObjectList() { return m_fetchedObjectList; }
	
	public HashMap<IObject, BAPICustomMetadata> getCustomizedObjectList()	{ return m_custList; }
	
	public void setCatalogConfigurationService(CatalogConfigurationService service)
	{
		catalogConfigurationService = service;
	}

	public void setCatalogMetadataService(CatalogMetadataService service)
	{
		catalogMetadataService = service;
	}

	/**
	 * Connects to the ICS server without GUI.
	 */
	public void connectToICS() {
		// The container is configured only once. A second call restarts the existing container
		// with the same settings.
		if (container == null) {
			container = new PojoContainerWithICS();
			System.out.println("Catalog Services client starting (using embedded components)");
			
			// The path is relative to the process working directory.
			container.setWorkspaceFolderName("./ics-workspace");	 
			List adapters = new ArrayList();
			adapters.add("com.valmeto.metadata.sap.bapi.SapBAPIAdapter");
			container.setJvmGlobalAdapterClassNames(adapters);
		}
		
		try {
			// On failure m_bisStarted stays false, so the wizard's cancel will not try to stop the
			// container.
			container.start();
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}

		// The services can only be taken from the container after it has started.
		this.setCatalogMetadataService(this.container.getCatalogMetadataService());
		this.setCatalogConfigurationService(this.container.getCatalogConfigurationService());
		m_bisStarted = true;
	}
	
	public void disconnect()
	{
		// container is never null here, because the constructor always runs connectToICS.
		container.stop();
	}
	
	// Stores m_connectInfo, which getObjects, fetchAddObject and fetchObject reuse. Call this
	// first, or they pass a null connect info.
	public ConnectionTestResult Connect()
	{
		// Create ConnectInfo
		m_connectInfo = getConnectInfo();			
		
		// Test the connection (call the SAP.testConnection() service)
		ConnectionTestResult testResult = null;
		try {
			testResult = testConnection(m_connectInfo);
		} catch (ValidationException e) {
			log("Some SAP metadata retrieval failed " + e.getMessage());
			throw new RuntimeException(e);
		}
		
		return testResult;
	}
	
	// Returns the search-result object of the first selected item whose fetched function has a
	// null or empty name, or null if there is none. Every selected item must already be fetched: a
	// missing cache entry gives a null that is cast and dereferenced.
	public IObject getInValidMetadata()
	{
		IObject indexObj = null;
		
		for(int i=0;i<m_selObjects.size();i++)
		{
			// get actual object from selObject's name
			IObject inObj = m_fetchedObjectList.get(m_selObjects.get(i).retObject());
			if(((RFCFunction)inObj).getName() == null || 
			   ((RFCFunction)inObj).getName().length() == 0)
			{
				indexObj = m_selObjects.get(i).retObject();
				break;
			}
		}

		return indexObj;
	}
	
	// Only null or empty names are replaced, using the name of the selected item at the same
	// index. Entries past the end of m_selObjects stay blank.
	public void resolveInvalidNames()
	{
		for(int i=0;i<m_selectedObjNames.size();i++)
		{
			String name = m_selectedObjNames.get(i);
			
			if(name == null || name.length() == 0)
			{
				if(i<m_selObjects.size() )	
				{
					RFCFunction rfcObj = (RFCFunction)m_selObjects.get(i).retObject();
					m_selectedObjNames.set(i, rfcObj.getName());
				}
			}
		}
	}
	
	/**
	 * This method will process the selected list of objects for the next page
	 * and serializes the data. SAP Metadata has to be process by adding the 
	 * custom metadata and object structure
	 */
	
	public void Serialize()
	{
		for(int i=0;i<m_selObjects.size();i++)
		{
			// get actual object from selObject's name
			IObject inpObj = m_fetchedObjectList.get(m_selObjects.get(i).retObject());
			// This must run before serializing: it fills a blank name or description in the
			// fetched object from the search-result object, so the serialized output carries them.
			copyObjectData(inpObj,m_selObjects.get(i).retObject());
			
			BAPICustomMetadata custData = null;
			
			if(m_custList.containsKey(inpObj))
			{
				custData = m_custList.get(inpObj);
			}
			// populate infosources, meta data and custom meta data
			String serStr = m_serializer.serialize(inpObj); 
			String cserStr = m_serializer.SerializeReturnStructure(custData);
			String imfStr  = m_serializer.exportObject(inpObj);
					
			m_serializedMetadata.add(serStr);
			m_custMetadata.add(cserStr);
			m_IMFMetadata.add(imfStr);
		}
	}
	
	private ConnectInfo getConnectInfo()
	{
		TypeASAPConnectInfoImpl connectInfo = new TypeASAPConnectInfoImpl(); 
		// Resource type and datastore name are fixed. Only the server, user and language values
		// come from the setters.
		connectInfo.setResourceType("SAP-BAPI");								
		connectInfo.setDataStoreName("SAP_TEST");			 					
		connectInfo.setApplicationServerHost(m_hostName);
		// The gateway service number is taken from the system number.
		connectInfo.setGatewayServiceNumber(m_systemNo);						
		connectInfo.setUserName(m_userName);							
		connectInfo.setPassword(m_password);						
		connectInfo.setClient(m_client);									
		connectInfo.setLanguage(m_lang);									
		
		return connectInfo;
	}
	
	private ConnectionTestResult testConnection (ConnectInfo connectInfo) throws ValidationException {
		ConnectionTestResult result = this.catalogMetadataService.testConnection(connectInfo);
		
		log("Result of SAP.testConnection(): "
				+ "successful=" + (result.isSuccessful() ?"true":"false") );
		
		return result;
	}
	
	// Searches every type matching ".*RFCFunction" whose package attribute matches m_filterName as
	// a regular expression. For example, filter type "Name" gives the path "SAPPackage/@name".
	// m_filterType must be set, or toLowerCase throws. The method returns true or throws; it never
	// returns false.
	public boolean getObjects()
	{
		boolean bGot = false;
		
		// Search some objects (call the SAP.search() service)
		List<UUID> objectIdentifiers = new ArrayList<UUID>();
		
		try {
			bGot = SearchObjects(m_connectInfo
						, ".*" + "RFCFunction", "SAPPackage/@"+m_filterType.toLowerCase()
						, m_filterName, true, true, objectIdentifiers);
		} catch (ValidationException e) {
			log("Some SAP metadata retrieval failed " + e.getMessage());
			throw new RuntimeException(e);
		}
		
		return bGot;
	}
	
	// The results replace m_objects. An empty attrKey searches by type only, but getObjects never
	// passes one, because of the fixed "SAPPackage/@" prefix.
	private boolean SearchObjects(ConnectInfo connectInfo, String type, String attrKey, String attrValue, 
							  boolean includeParents, boolean includeChildren, 
							  List<UUID> objectIdentifiers) throws ValidationException
	{
		XPathSearchQuery searchConditions = new XPathSearchQueryImpl();
		searchConditions.setType(type);
		if(attrKey.equals("") == false)
		{
			Attribute searchValue = new AttributeImpl();
			searchValue.setLocationPath(attrKey);
			searchValue.setRegularExpression(attrValue);
			searchConditions.getAttributeValues().add(searchValue);
		}
		
		CommonOptionsImpl options = new CommonOptionsImpl();
		if (includeParents) {
			CommonOptionsUtil.setIncludeParents(options);
		}
		if (includeChildren) {
			CommonOptionsUtil.setIncludeChildren(options);
		}
		
		log("Starting SAP.search(path='" + attrKey + "', value='" + attrValue + "', type='" + type + "')...");
		
		// Search the metadata (call the SAP.search() service)
		this.m_objects = this.catalogMetadataService.search(connectInfo, searchConditions, options);
		
		log("Result of SAP.search: found " + this.m_objects.size() + " objects");
		
		return true;
	}
	
	// A cache hit still selects the item without calling the service. Only RFCFunction objects are
	// fetched. Any other type returns an empty list and leaves the selection unchanged.
	public List<IObject> fetchAddObject(ITreeItem item)
	{
		Class c[] = {RFCFunction.class};
		List<UUID> objectIdentifiers = new ArrayList<UUID>();
		List<IObject> objList = new ArrayList();
		IObject selObj = item.retObject();
		
		// Check the object is already fetched if so return the object
		if(m_fetchedObjectList.containsKey(selObj))
		{
			List<IObject> lstObj = new ArrayList();
			lstObj.add(m_fetchedObjectList.get(selObj));
			if(m_selObjects.contains(item) == false)
			{
				if(m_bIsBulkImport == false)
					m_selObjects.clear();
				
				m_selObjects.add(item);
			}
			
			return lstObj;
		}
		
		for(int i=0;i<c.length;i++)
		{
			if(c[i].isInstance(selObj))
			{
				objectIdentifiers.add((UUID)((RFCFunction)selObj).getIdentifier());
				
				try 
				{
					// Get the metadata (call the SAP.getObjects() service)
					objList = getObjectMetadata(m_connectInfo, objectIdentifiers, false, true, true);
					
					// The selection changes only after a successful fetch, so a failed fetch keeps
					// the previous selection. get(0) assumes the service returned at least one
					// object for the single identifier; an empty result throws
					// IndexOutOfBoundsException.
					if(m_bIsBulkImport == false)
						m_selObjects.clear();
					
					m_selObjects.add(item);
					// Update the object list with corresponding details 
					m_fetchedObjectList.put(selObj, objList.get(0));
					
					return objList;

				} 
				catch (ValidationException e) 
				{
					log("Some SAP metadata retrieval failed " + e.getMessage());
					throw new RuntimeException(e);
				}
			}
		}
		
		return new ArrayList();
	}
	
	// Works like fetchAddObject but never changes the selection.
	public List<IObject> fetchObject(IObject selObj)
	{
		List<UUID> objectIdentifiers = new ArrayList<UUID>();
		List<IObject> objList = new ArrayList();
		
		// Check the object is already fetched if so return the object
		if(m_fetchedObjectList.containsKey(selObj))
		{
			List<IObject> lstObj = new ArrayList();
			lstObj.add(m_fetchedObjectList.get(selObj));
			return lstObj;
		}

		if(selObj instanceof RFCFunction)
		{
			objectIdentifiers.add((UUID)((RFCFunction)selObj).getIdentifier());
			
			try 
			{
				// Get the metadata (call the SAP.getObjects() service)
				objList = getObjectMetadata(m_connectInfo, objectIdentifiers, false, true, true);
				// Update the object list with corresponding details 
				m_fetchedObjectList.put(selObj, objList.get(0));
				
				return objList;

			} 
			catch (ValidationException e) 
			{
				log("Some SAP metadata retrieval failed " + e.getMessage());
				throw new RuntimeException(e);
			}
		}
		
		return new ArrayList();
	}
	
	private List<IObject> getObjectMetadata(ConnectInfo connectInfo, List<UUID> objectIdentifiers, 
											boolean deepFetch, boolean includeKeys, boolean includeTables) throws ValidationException
	{
		Options options = null;
		
		// The count in this message is the number of identifiers requested.
		log("Starting SAP.import(DEEP_FETCH, INCLUDE_KEYS, " + objectIdentifiers.size() + " tables)... ");
		
		// Import the metadata (call the SAP.import() service)
		List<IObject> objectResults = this.catalogMetadataService.getObjects(connectInfo, objectIdentifiers, options);
		
		log("Result of SAP.import: ");
		
		return objectResults;
	}
	
	// Only deselects the item. Its cache entry stays, so selecting it again needs no service call.
	public void removeFetchedObject(ITreeItem item)
	{
		if(m_selObjects.contains(item) == true)
		{
			m_selObjects.remove(item);
		}
	}
	
	private void log(String msg) {
		System.out.println("CLIENT: " + msg);
	}
	
	// Only fills gaps. An existing name is kept, and only the first source description is copied,
	// and only when the destination has none. Does nothing unless both objects are RFCFunction.
	public void copyObjectData(IObject destObject,IObject srcObj)
	{
		if((destObject instanceof RFCFunction && srcObj instanceof RFCFunction))
		{
			RFCFunction dstRfcFunc = (RFCFunction)destObject;
			RFCFunction srcRfcfunc = (RFCFunction)srcObj;
			// In case of there is no description and name copy them from selected object
			
			if(dstRfcFunc.getName() == null || dstRfcFunc.getName().length() == 0)
			{
				dstRfcFunc.setName(srcRfcfunc.getName());
			}
			
			if(dstRfcFunc.getDescriptions().size() == 0 && srcRfcfunc.getDescriptions().size() > 0)
				dstRfcFunc.getDescriptions().add(srcRfcfunc.getDescriptions().get(0));
		}
	}
	
	// Clears the cache, search results, selection and custom data. Serialized output and selected
	// names are kept.
	public void ResetAll()
	{
		if(this.getFetchedObjectList() != null)
		{
			this.getFetchedObjectList().clear();
		}
		
		// m_objects stays null until the first search, hence the check.
		if(this.getObjectList() != null)
		{
			this.getObjectList().clear();
		}
		
		if(this.getSelectedObjList() != null)
		{
			this.getSelectedObjList().clear();
		}
		
		if(this.getCustomizedObjectList() != null)
		{
			this.getCustomizedObjectList().clear();
		}
	}
}
