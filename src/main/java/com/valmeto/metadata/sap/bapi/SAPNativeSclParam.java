/*
 * Shared base for parameter records. Its public fields hold name, database field, types,
 * reference, reference type, data type, length and decimals, plus struct fields and a domain name.
 * Subclasses assign the fields directly, and the accessors only read and write them.
 */
package com.valmeto.metadata.sap.bapi;

public abstract class SAPNativeSclParam {
	public String Param;
	public String DbField;
	public String Types;
	public String Reference;
	public String Ref_Type;
	public String DataType;
	public String Leng;
	public String Decimals;
	/**
	 * Null until seFields is called; getFields returns the array as stored.
	 */
	public SAPNativeStructField pFields[];
	/**
	 * Starts as the empty string rather than null, so getDomName returns null only after
	 * setDomName(null).
	 */
	public String DomName="";

	/**
	 * The constructor is package-private, so only subclasses declared in this package can extend
	 * this class.
	 */
	SAPNativeSclParam() {
	}

	public String getDataType() {
		return (DataType);
	}

	public void setDataType(String DataType) {
		this.DataType = DataType;
	}

	public String getDbField() {
		return (DbField);
	}

	public void setDbField(String DbField) {
		this.DbField = DbField;
	}

	public String getDecimals() {
		return (Decimals);
	}

	public void setDecimals(String Decimals) {
		this.Decimals = Decimals;
	}

	public String getLeng() {
		return Leng;
	}

	public void setLeng(String Leng) {
		this.Leng = Leng;
	}

	public String getParam() {
		return Param;
	}

	public void setParam(String Param) {
		this.Param = Param;
	}

	public String getRef_Type() {
		return Ref_Type;
	}

	public void setRef_Type(String Ref_Type) {
		this.Ref_Type = Ref_Type;
	}

	public String getReference() {
		return Reference;
	}

	public void setReference(String Reference) {
		this.Reference = Reference;
	}

	public String getTypes() {
		return Types;
	}

	public void setTypes(String Types) {
		this.Types = Types;
	}

	public SAPNativeStructField[] getFields() {
		return (pFields);
	}

	public void seFields(SAPNativeStructField pFields[]) {
		this.pFields = pFields;
	}

	public void setDomName(String domName) {
		DomName = domName;
	}

	public String getDomName() {
		return DomName;
	}

}
