// Stand-in for the platform's SAP (type A, application server) connect info.
package com.valmeto.metadata.sap.connectinfo;

import com.valmeto.metadata.common.connectinfo.ConnectInfo;

public interface TypeASAPConnectInfo extends ConnectInfo {
	String getResourceType();

	void setResourceType(String resourceType);

	void setDataStoreName(String dataStoreName);

	String getApplicationServerHost();

	void setApplicationServerHost(String applicationServerHost);

	String getGatewayServiceNumber();

	void setGatewayServiceNumber(String gatewayServiceNumber);

	String getUserName();

	void setUserName(String userName);

	String getPassword();

	void setPassword(String password);

	String getClient();

	void setClient(String client);

	String getLanguage();

	void setLanguage(String language);
}
