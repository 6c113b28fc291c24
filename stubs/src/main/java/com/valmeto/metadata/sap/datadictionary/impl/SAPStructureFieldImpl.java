// Stand-in for the platform's SAP data dictionary SAPStructureFieldImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;

public class SAPStructureFieldImpl implements SAPStructureField {
	private Type type;
	private int precision;
	private int scale;
	private int fldpos;
	private int offset_c2;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getFldpos() {
		return fldpos;
	}

	public void setFldpos(int fldpos) {
		this.fldpos = fldpos;
	}

	public int getOffset_c2() {
		return offset_c2;
	}

	public void setOffset_c2(int offset_c2) {
		this.offset_c2 = offset_c2;
	}
}
