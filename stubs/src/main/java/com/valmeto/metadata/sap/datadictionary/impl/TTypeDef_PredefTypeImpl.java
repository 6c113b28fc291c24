// Stand-in for the platform's SAP data dictionary TTypeDef_PredefTypeImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;

public class TTypeDef_PredefTypeImpl implements TTypeDef_PredefType {
	private DataType predefinedtype;
	private int length;
	private int decimals;

	public DataType getPredefinedtype() {
		return predefinedtype;
	}

	public void setPredefinedtype(DataType predefinedtype) {
		this.predefinedtype = predefinedtype;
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
