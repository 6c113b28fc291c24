package com.valmeto.metadata.sap.bapi.behavioral;

/**
 * A field of a structure or table parameter as objects without an export version describe it.
 * Read only; BAPIUpgradeUtils turns these fields into data dictionary components.
 */
public interface ParameterField {
	String getName();

	String getDataType();

	int getPrecision();

	int getScale();

	int getFldpos();

	int getOffset();

	boolean isSign();
}
