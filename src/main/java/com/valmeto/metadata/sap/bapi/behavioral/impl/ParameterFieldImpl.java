package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;

/**
 * A field of a structure or table parameter as XMI written before export versions holds it. Only
 * read from such XMI, so it has no setters.
 */
public class ParameterFieldImpl implements ParameterField {
	private String name;
	private String dataType;
	private int precision;
	private int scale;
	private int fldpos;
	private int offset;
	private boolean sign;

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public int getFldpos() {
		return fldpos;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isSign() {
		return sign;
	}
}
