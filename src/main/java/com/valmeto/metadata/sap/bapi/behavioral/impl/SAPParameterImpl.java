package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.PredefinedTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of an RFC function. dataType, precision, scale and fields are only filled in objects
 * without an export version (read from old XMI), so they have no setters; the field list is live.
 * Without a stored dataType, the three getters read the predefined type of the parameter's data
 * element (as the adapter builds one-letter ABAP type parameters).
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
		return predefinedType() != null ? predefinedType().getType().getName() : dataType;
	}

	public int getPrecision() {
		return predefinedType() != null ? predefinedType().getLength() : precision;
	}

	public int getScale() {
		return predefinedType() != null ? predefinedType().getDecimals() : scale;
	}

	private PredefinedTypeDef predefinedType() {
		if (dataType == null && type instanceof SAPDataElement && ((SAPDataElement) type).getDefintion() instanceof PredefinedTypeDef)
			return (PredefinedTypeDef) ((SAPDataElement) type).getDefintion();
		return null;
	}

	public List<ParameterField> getFields() {
		return fields;
	}
}
