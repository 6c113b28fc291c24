// Stand-in for the platform's ConnectInfo.
package com.valmeto.metadata.common.connectinfo;

public interface ConnectInfo {
	String getDataStoreName();
}
