// Stand-in for the platform's catalog-services ConnectionTestResultImpl.
package com.valmeto.metadata.services.ics.service.impl;

import com.valmeto.metadata.services.ics.service.ConnectionTestResult;

public class ConnectionTestResultImpl implements ConnectionTestResult {
	private boolean successful = true;
	private String state;
	private String reason;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}
}
