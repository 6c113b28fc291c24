/*
 * Keeps SAP connections in a KeyedConnectionPool keyed by connect info. Creating and destroying a
 * connection are handed back to the owning SapBAPIAdapter.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.core.exception.ValidationException;
import com.valmeto.metadata.services.ics.adapter.util.connectionpool.KeyedConnectionPool;

public class SapConnectionPool extends
		KeyedConnectionPool {
	private SapBAPIAdapter adapter;

	public SapConnectionPool(SapBAPIAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected Object createConnection(Object connectInfo)
			throws ValidationException, ConfigurationException {
		return adapter.createSAPConnection(connectInfo);
	}
	
	@Override
	protected void destroyConnection(Object connectInfo, Object connection) {
		adapter.destroySAPConnection((SAPConnection) connection);
	}

	/**
	 * Borrows through the keyed pool and casts the result, which is the SAPConnection produced by
	 * createConnection.
	 */
	public SAPConnection borrowSapConnection(Object connectInfo)
			throws ValidationException {
		return (SAPConnection) borrowConnection(connectInfo);
	}
}
