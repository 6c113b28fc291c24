// Stand-in for the platform's SAP data dictionary PredefinedTypeDefImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.datadictionary.PredefinedTypeDef;

public class PredefinedTypeDefImpl implements PredefinedTypeDef {
	private DataType type;
	private int length;
	private int decimals;

	public DataType getType() {
		return type;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDecimals() {
		return decimals;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}
}
