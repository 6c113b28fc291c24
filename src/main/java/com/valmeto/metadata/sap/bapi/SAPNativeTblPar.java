/*
 * Describes one table parameter: its name, structure, type strings and optional flag, all kept as
 * plain text. The constructor fills those values, and the SAPNativeStructField array of its fields
 * is attached later through setFields.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeTblPar {
	
	private String Param;
	private String DbStruct;
	private String Types;
	private String Optional;
	private String Ref_Type;
	/**
	 * Stays null until setFields is called; setFields stores the caller's array reference itself,
	 * so later changes to that array show through getFields.
	 */
	private SAPNativeStructField[] pFields;

	public SAPNativeStructField[] getFields() {
		return pFields;
	}

	public String getDbStruct() {
		return DbStruct;
	}

	/**
	 * Does not touch pFields, so getFields returns null right after construction.
	 */
	public SAPNativeTblPar(String param, String dbStruct, String types,
			String optional, String ref_Type) {
		super();
		Param = param;
		DbStruct = dbStruct;
		Types = types;
		Optional = optional;
		Ref_Type = ref_Type;
	}

	public String getOptional() {
		return Optional;
	}

	public String getParam() {
		return Param;
	}

	public String getRef_Type() {
		return Ref_Type;
	}

	public String getTypes() {
		return Types;
	}

	public void setFields(SAPNativeStructField[] pFields) {
		this.pFields = pFields;
	}
	public void setDbStruct(String dbStruct) {
		DbStruct = dbStruct;
	}
	public void setOptional(String optional) {
		Optional = optional;
	}
	public void setParam(String param) {
		Param = param;
	}
	public void setRef_Type(String ref_Type) {
		Ref_Type = ref_Type;
	}
	public void setTypes(String types) {
		Types = types;
	}



	

}
