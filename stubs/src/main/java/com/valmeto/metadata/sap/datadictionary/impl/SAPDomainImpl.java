// Stand-in for the platform's SAP data dictionary SAPDomainImpl (a domain: its type, length and precision).
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.common.typesystem.DataType;

public class SAPDomainImpl {
	private String name;
	private DataType type;
	private int length;
	private int precision;

	public void setName(String name) {
		this.name = name;
	}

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

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
