/*
 * Builds connection test results that report failure. Each call makes a new
 * ConnectionTestResultImpl marked unsuccessful and carrying the given state and reason.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.metadata.services.ics.service.ConnectionTestResult;
import com.valmeto.metadata.services.ics.service.impl.ConnectionTestResultImpl;

public final class IcoreUtil{
    
    // not instantiable
    private IcoreUtil() {}

	public static ConnectionTestResult createFailedConnectionTestResult(String state, String reason) {
		ConnectionTestResult result = new ConnectionTestResultImpl();
		result.setSuccessful(false);
		result.setState(state);
		result.setReason(reason);
		return result;
	}
	
}
