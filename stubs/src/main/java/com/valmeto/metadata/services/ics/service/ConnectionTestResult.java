// Stand-in for the platform's catalog-services ConnectionTestResult.
package com.valmeto.metadata.services.ics.service;

public interface ConnectionTestResult {
	boolean isSuccessful();

	void setSuccessful(boolean successful);

	void setState(String state);

	void setReason(String reason);

	String getReason();
}
