package com.valmeto.metadata.sap.bapi.behavioral;

/**
 * An exception that a function module can raise. Shadows java.lang.Exception in this package.
 */
public interface Exception {
	void setName(String name);
}
