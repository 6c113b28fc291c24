package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of an RFC function. dataType, precision, scale and fields are only filled in objects
 * without an export version (read from old XMI), so they have no setters; the field list is live.
 */
public class SAPParameterImpl implements SAPParameter {
	private String name;
	private String paramDfn;
	private String subType;
	private int totalParamLength;
	private boolean isOptional;
	private int lower;
	private int upper;
	private DirectionKind direction;
	private String defVal;
	private Type type;
	private String dataType;
	private int precision;
	private int scale;
	private List<ParameterField> fields = new ArrayList<ParameterField>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParamDfn() {
		return paramDfn;
	}

	public void setParamDfn(String paramDfn) {
		this.paramDfn = paramDfn;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getTotalParamLength() {
		return totalParamLength;
	}

	public void setTotalParamLength(int totalParamLength) {
		this.totalParamLength = totalParamLength;
	}

	public boolean isIsOptional() {
		return isOptional;
	}

	public void setIsOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public int getLower() {
		return lower;
	}

	public void setLower(int lower) {
		this.lower = lower;
	}

	public int getUpper() {
		return upper;
	}

	public void setUpper(int upper) {
		this.upper = upper;
	}

	public DirectionKind getDirection() {
		return direction;
	}

	public void setDirection(DirectionKind direction) {
		this.direction = direction;
	}

	public String getDefVal() {
		return defVal;
	}

	public void setDefVal(String defVal) {
		this.defVal = defVal;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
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

	public List<ParameterField> getFields() {
		return fields;
	}
}
