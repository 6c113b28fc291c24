/*
 * Connects the SAP BAPI metadata source to the adapter framework by implementing the adapter
 * lifecycle, connection testing, reading and searching. Deploy and addDefaultAdapterConfiguration
 * set up default settings and register TypeASAPConnectInfoImpl as the supported connect info.
 * Start stores the configuration and Orb, builds the connection pool and thread pool, and loads
 * the native driver library. Destroy clears both pools. Search and read requests are passed to
 * Searcher and Reader with this adapter. Those collaborators reach connections through
 * getConnectionPool, whose pool creates and closes connections by calling back into
 * createSAPConnection and destroySAPConnection.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.behavioral.BehavioralFactory;
import com.valmeto.metadata.sap.bapi.get.Reader;
import com.valmeto.metadata.sap.bapi.search.Searcher;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.sap.connectinfo.impl.TypeASAPConnectInfoImpl;
import com.valmeto.metadata.sap.packageunit.PackageunitFactory;
import com.valmeto.metadata.services.ics.adapter.Adapter;
import com.valmeto.metadata.services.ics.adapter.AdapterDescriptorFile;
import com.valmeto.metadata.services.ics.adapter.Connect;
import com.valmeto.metadata.services.ics.adapter.Orb;
import com.valmeto.metadata.services.ics.adapter.Read;
import com.valmeto.metadata.services.ics.adapter.Search;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.adapter.util.AdapterConfigurationUtil;
import com.valmeto.metadata.services.ics.adapter.util.StreamListImpl;
import com.valmeto.metadata.services.ics.management.AdapterConfiguration;
import com.valmeto.metadata.services.ics.management.AdapterDescriptor;
import com.valmeto.metadata.services.ics.management.CommonAdapterSettings;
import com.valmeto.metadata.services.ics.management.impl.CommonAdapterSettingsImpl;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.ObjectAttributes;
import com.valmeto.metadata.services.ics.service.Options;
import com.valmeto.metadata.services.ics.service.SearchQuery;
import com.valmeto.metadata.services.ics.service.UUID;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;
import com.valmeto.metadata.services.ics.service.impl.CommonOptionsImpl;
import com.valmeto.metadata.services.ics.service.impl.ConnectionTestResultImpl;

import java.util.Arrays;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.log4j.Logger;

@AdapterDescriptorFile("/com/valmeto/ics/adapters/sapbapi/AdapterDescriptor.xml")

public class SapBAPIAdapter implements Adapter,Connect,Read,Search{
	/**
	 * Together with MODELKIND_APPLICATION, these values are passed to registerSupportedConnectInfo
	 * in addDefaultAdapterConfiguration, so changing them changes what the framework registers.
	 */
	public final static String RESOURCETYPE_SAPBAPI="SAP-BAPI";
	public final static String CONNECTIONTYPE_SAP="SAP";
	public final static String MODELKIND_APPLICATION="APPICATION";
	private String fullPath;

	/**
	 * Each class-name constant is worked out at class load by creating a throwaway model object
	 * from its factory and reading its meta class's qualified name.
	 */
	public final static String CLASSNAME_APPCOMP = PackageunitFactory.I_INSTANCE
			.createSAPApplicationComponent().getMetaClass().getQualifiedName();
	
	public final static String CLASSNAME_PACKAGE = PackageunitFactory.I_INSTANCE
			.createSAPPackage().getMetaClass().getQualifiedName();
	
	public final static String CLASSNAME_FUNCTIONGROUP = PackageunitFactory.I_INSTANCE
			.createFunctionGroup().getMetaClass().getQualifiedName();
	
	public final static String CLASSNAME_RFCFUNCTION = BehavioralFactory.I_INSTANCE
			.createRFCFunction().getMetaClass().getQualifiedName();
	
	public final static String CLASSNAME_BAPIFUNCTION = BehavioralFactory.I_INSTANCE
    .createBAPIFunction().getMetaClass().getQualifiedName();

	private static final Logger LOGGER = Logger.getLogger(SapBAPIAdapter.class);

	private AdapterConfiguration configuration;

	private Orb orb;

	private SapConnectionPool connectionPool;

	private ScheduledThreadPoolExecutor threadPool;
	
	/**
	 * Loads the driver library in start; createSAPConnection makes a new connection for each call.
	 */
	private SAPConnection sapConnection=null;
	
	/**
	 * Installs defaults first, then replaces the settings with those of sourceConfiguration when
	 * one is given. Reversing the order would overwrite copied settings with fresh defaults.
	 */
	@Override
	public AdapterConfiguration  deploy(AdapterConfiguration configuration,
			AdapterConfiguration sourceConfiguration) {
		addDefaultAdapterConfiguration(configuration);
		if (sourceConfiguration != null) {
			configuration.setAdapterSettings(sourceConfiguration
					.getAdapterSettings());
		}
		return configuration;
	}

	@Override
	public void undeploy(AdapterConfiguration configuration) {
	}

	@Override
	public void initialize() {
	}
	
	/**
	 * Must run before any operation: configuration, the connection pool and the thread pool are
	 * set only here. The settings cast to CommonAdapterSettings matches the
	 * CommonAdapterSettingsImpl installed by addDefaultAdapterConfiguration.
	 */
	@Override
	public void start(AdapterConfiguration configuration, Orb orb) throws ConfigurationException {
		this.configuration = configuration;
		AdapterDescriptor adapterDescriptor = this.configuration
				.getAdapterDescriptor();
		LOGGER.info("SAP BAPI Adapter info:");
		LOGGER.info("- INFA ID: " + adapterDescriptor.getAdapterId());
		LOGGER.info("- version: " + adapterDescriptor.getVersion());
		LOGGER.info("- name   : " + adapterDescriptor.getName());
		LOGGER.info("- class  : " + adapterDescriptor.getAdapterClassName());
		this.orb = orb;
		LOGGER.info("Available INFA services: " + this.orb.listServices());
		this.connectionPool = new SapConnectionPool(this);
		CommonAdapterSettings adapterSettings = (CommonAdapterSettings) this.configuration
				.getAdapterSettings();
		// The pool's core size comes from the configured thread pool maximum size.
		this.threadPool = new ScheduledThreadPoolExecutor(
				adapterSettings.getThreadPoolMaxSize());
		sapConnection=new SAPConnection();
		
		// A bare library name rather than a file path; SAPConnection.loadLibrary resolves it.
		fullPath="sapbapidriver";
		System.out.println("Libpath: "+fullPath);
		LOGGER.info("Libpath: "+fullPath);
		sapConnection.loadLibrary(fullPath);
		LOGGER.info("SapAdapter instance started");
	}

	@Override
	public void stop() {
	}

	/**
	 * Needs start to have run, since both pools are created only there; shutdownNow also
	 * interrupts tasks already running on the thread pool.
	 */
	@Override
	public void destroy() {
		this.connectionPool.clear();
		this.threadPool.shutdownNow();
		LOGGER.info("SapAdapter instance stopped");
	}
	
	/**
	 * A zero RFC handle marks a failed login, and the failure result carries the connection's
	 * error string. Only Error is caught, such as a failure raised while using the native library.
	 * A ValidationException from createSAPConnection reaches the caller. The finally block closes
	 * only connections that got a handle, and a failure on close replaces even a successful
	 * result.
	 */
	@Override
	public ConnectionTestResult testConnection(ConnectInfo info)
			throws ValidationException {
		ConnectionTestResult result = null;
		SAPConnection connection = null;
		LOGGER.debug("Trying to login: ");
		try {
			connection = createSAPConnection(info);
			if (connection.getRfcHandle()==0)
				result = IcoreUtil.createFailedConnectionTestResult("Connect",
						connection.getErrorString());
			else
				result = new ConnectionTestResultImpl();
		} catch (Error e){
			result = IcoreUtil.createFailedConnectionTestResult("Connect", e
					.getMessage());
			System.out.println("Libpath: ");
		}
		finally {
			if (connection != null && connection.getRfcHandle()!=0)
				try {
					connection.close();
				} catch (Exception e) {
					result = IcoreUtil.createFailedConnectionTestResult("Close",
							e.getMessage());
				}
			LOGGER.debug("Login "
					+ (result != null && result.isSuccessful() ? " successful"
							: "failed"));
		}
		return result;
	}

	/**
	 * Queries are cast to XPathSearchQuery, so any other SearchQuery type ends in a
	 * ClassCastException.
	 */
	@Override
	public Stream<IObject> search(ConnectInfo info, SearchQuery query,
			Options options) throws ValidationException {
		return Searcher.search(this, info, checkSearchQuery(query),checkSearchOptions(options));
	}
	
	private XPathSearchQuery checkSearchQuery(SearchQuery query) {
		return ((XPathSearchQuery) query);
	}

	/**
	 * Null options become a fresh CommonOptionsImpl. Any object that is not a CommonOptions, for
	 * example a plain Options implementation, is rejected with an unexpected-argument exception
	 * naming searchOptions.
	 */
	private CommonOptions checkSearchOptions(Options options) {
		if (options == null)
			options = new CommonOptionsImpl();
		else {
			if (!CommonOptions.class.isAssignableFrom(options.getClass()))
				throw com.valmeto.core.exception.IllegalArgumentException
						.createUnexpectedArgumentValueException("searchOptions",
								CommonOptions.class.getName(), options.getClass().getName());
		}
		return (CommonOptions) options;
	}

	@Override
	public void addDefaultAdapterConfiguration(AdapterConfiguration configuration) {
		configuration.setAdapterSettings(new CommonAdapterSettingsImpl());
		AdapterConfigurationUtil.registerSupportedConnectInfo(configuration,
				TypeASAPConnectInfoImpl.class, RESOURCETYPE_SAPBAPI,
				CONNECTIONTYPE_SAP,MODELKIND_APPLICATION);
	}

	@Override
	public AdapterConfiguration getAdapterConfiguration() {
		return this.configuration;
	}

	/**
	 * Wraps the single UUID in a one-element stream, reads it through getObjects and returns the
	 * first result; an empty result makes get(0) throw.
	 */
	@Override
	public IObject getObject(ConnectInfo connectInfo, UUID uuid,
			Options options) throws ValidationException {
		return (IObject) getObjects(connectInfo,
				new StreamListImpl(Arrays.asList(uuid)),options).takeAll().get(0);
	}
	
	/**
	 * The Reader always receives ObjectAttributes.ALL_ATTRIBUTES; the options argument is not
	 * passed on.
	 */
	@Override
	public Stream<IObject> getObjects(ConnectInfo info,
			Stream<UUID> uuidStream, Options options)
			throws ValidationException {
		return Reader.getObjects(this, info, uuidStream,
				ObjectAttributes.ALL_ATTRIBUTES);
	}

	/** Some internal stuff for real operations **/

	public ScheduledThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	public SapConnectionPool getConnectionPool() {
		return this.connectionPool;
	}

	public CommonAdapterSettings getConfiguredAdapterSettings() {
		return (CommonAdapterSettings) this.configuration.getAdapterSettings();
	}
	
	/**
	 * Expects a TypeASAPConnectInfo. Host, gateway service, client, user, password and language go
	 * straight to Connect, and the handle is not checked here, so callers test getRfcHandle as
	 * testConnection does.
	 */
	public SAPConnection createSAPConnection(Object connectInfo) throws ValidationException {
		TypeASAPConnectInfo typeASAPConInfo = (TypeASAPConnectInfo) connectInfo;
		// A connection of its own for each caller, so closing one leaves the others' sessions open.
		SAPConnection sapConnection=new SAPConnection();
		sapConnection.Connect(typeASAPConInfo.getApplicationServerHost(), 
				typeASAPConInfo.getGatewayServiceNumber(),
				typeASAPConInfo.getClient(), 
				typeASAPConInfo.getUserName(), 
				typeASAPConInfo.getPassword(),
				typeASAPConInfo.getLanguage());
		return sapConnection;
	}

	/**
	 * Skips null connections and those with a zero handle, which never connected, so only opened
	 * connections are closed.
	 */
	public void destroySAPConnection(SAPConnection connection) {
		if (connection!=null)
			if (connection.getRfcHandle()!=0)
				connection.close();
	}
}
