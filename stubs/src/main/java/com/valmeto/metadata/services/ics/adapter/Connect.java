// Stand-in for the platform's catalog-services Connect capability.
package com.valmeto.metadata.services.ics.adapter;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;

public interface Connect {
	ConnectionTestResult testConnection(ConnectInfo info) throws ValidationException;
}
