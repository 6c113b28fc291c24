package com.valmeto.metadata.sap.bapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.sap.connectinfo.impl.TypeASAPConnectInfoImpl;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.util.PojoContainerWithICS;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The adapter's jobs, run through the container and its catalog metadata service as IcsConsumerLogic runs them.
 */
public class SapBAPIAdapterTest {
	private static PojoContainerWithICS container;
	private static CatalogMetadataService service;

	@BeforeClass
	public static void startContainer() throws Exception {
		container = new PojoContainerWithICS();
		container.setWorkspaceFolderName("./target/ics-workspace");
		container.setJvmGlobalAdapterClassNames(Arrays.asList("com.valmeto.metadata.sap.bapi.SapBAPIAdapter"));
		container.start();
		service = container.getCatalogMetadataService();
	}

	@AfterClass
	public static void stopContainer() {
		container.stop();
	}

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
	public void testConnectionToUnreachableSystemFailsWithReason() throws Exception {
		ConnectInfo info = connectInfo("no-such-host.example", "<password>");
		ConnectionTestResult result = service.testConnection(info);
		assertFalse(result.isSuccessful());
		assertTrue(result.getReason() != null && !result.getReason().isEmpty());
	}
}
