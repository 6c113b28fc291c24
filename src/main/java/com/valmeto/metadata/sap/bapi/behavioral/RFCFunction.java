package com.valmeto.metadata.sap.bapi.behavioral;

import java.util.List;

/**
 * A remote-enabled function module with its parameters and exceptions.
 */
public interface RFCFunction extends Function {
	String getName();

	/**
	 * Null for an object written before export versions existed; such an object is upgraded.
	 */
	String getExportVersion();

	/**
	 * The UUID the catalog services gave this object.
	 */
	Object getIdentifier();

	List<SAPParameter> getParameters();

	List<Exception> getExceptions();
}
