/*
 * Holds the description of one field of a native SAP structure as plain strings, with a getter and
 * a setter for each value. Nothing is parsed, converted or checked, so numeric-looking values such
 * as position, length, offset and decimals stay text. The no-argument constructor leaves every
 * field null for setter-based filling. The full constructor fills all of them at once.
 * SAPNativeTblPar keeps an array of these objects as the fields of a table parameter.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeStructField {
	
	/**
	 * Leaves all twenty-one fields null; callers fill them through the setters, and any getter not
	 * matched by a set call returns null.
	 */
	public SAPNativeStructField(){
		
	}
	
	/**
	 * Every parameter is a String, so the compiler cannot catch arguments passed in the wrong
	 * position. The first sixteen follow alphabetical order from checkTable to tabName, and the
	 * last five are lfieldname, parent, rollname, precfield, comptype. Neither order matches the
	 * field declaration order below, so callers must follow this signature exactly.
	 */
	public SAPNativeStructField(String checkTable, String convExit, String dataType,
			String decimals, String domName, String fieldName,
			String fieldText, String fldOffset, String intLen, String intType,
			String keyFlag, String leng, String pos, String refField,
			String refTable, String tabName, String lfieldname,
			String parent, String rollname, String precfield, String comptype) {
		// Only the implicit Object constructor; no other initialisation happens before the
		// assignments.
		super();
		CheckTable = checkTable;
		ConvExit = convExit;
		DataType = dataType;
		Decimals = decimals;
		DomName = domName;
		FieldName = fieldName;
		FieldText = fieldText;
		FldOffset = fldOffset;
		IntLen = intLen;
		IntType = intType;
		KeyFlag = keyFlag;
		Leng = leng;
		Pos = pos;
		RefField = refField;
		RefTable = refTable;
		TabName = tabName;
		Lfieldname=lfieldname;
		Parent=parent;
		Rollname=rollname;
		Precfield=precfield;
		Comptype=comptype;
	}
	/**
	 * All values are kept as received, including null or empty strings; even length, offset and
	 * position are text, so any arithmetic on them needs parsing by the caller.
	 */
	private String TabName;
	private String FieldName;
	private String Lfieldname;
	private String Parent;
	private String Rollname;
	private String Pos;
	private String DomName;
	private String CheckTable;
	private String Leng;
	private String IntLen;
	private String Decimals;
	private String DataType;
	private String IntType;
	private String RefTable;
	private String RefField;
	private String ConvExit;
	private String FieldText;
	private String KeyFlag;
	private String FldOffset;
	private String Precfield;
	private String Comptype;
	
	/**
	 * Getters return the stored reference unchanged, null included.
	 */
	public String getCheckTable() {
		return CheckTable;
	}
	
	public String getConvExit() {
		return ConvExit;
	}
	
	public String getDataType() {
		return DataType;
	}
	
	public String getDecimals() {
		return Decimals;
	}
	
	public String getDomName() {
		return DomName;
	}
	
	public String getFieldName() {
		return FieldName;
	}
	
	public String getFieldText() {
		return FieldText;
	}
	
	public String getFldOffset() {
		return FldOffset;
	}
	
	public String getIntLen() {
		return IntLen;
	}
	
	public String getIntType() {
		return IntType;
	}
	
	public String getKeyFlag() {
		return KeyFlag;
	}

	public String getLeng() {
		return Leng;
	}
	
	public String getPos() {
		return Pos;
	}
	
	public String getRefField() {
		return RefField;
	}
	
	public String getRefTable() {
		return RefTable;
	}
	
	public String getTabName() {
		return TabName;
	}

	public String getLfieldname() {
		return Lfieldname;
	}

	public String getParent() {
		return Parent;
	}

	public String getRollname() {
		return Rollname;
	}

	public String getPrecfield() {
		return Precfield;
	}

	public String getComptype() {
		return Comptype;
	}

	/**
	 * Setters overwrite without validation, so a field can be reset to null or changed after
	 * construction.
	 */
	public void setCheckTable(String checkTable) {
		CheckTable = checkTable;
	}
	
	public void setConvExit(String convExit) {
		ConvExit = convExit;
	}
	
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	
	public void setDecimals(String decimals) {
		Decimals = decimals;
	}
	
	public void setDomName(String domName) {
		DomName = domName;
	}
	
	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}
	
	public void setFieldText(String fieldText) {
		FieldText = fieldText;
	}
	
	public void setFldOffset(String fldOffset) {
		FldOffset = fldOffset;
	}
	
	public void setIntLen(String intLen) {
		IntLen = intLen;
	}
	
	public void setIntType(String intType) {
		IntType = intType;
	}
	
	public void setKeyFlag(String keyFlag) {
		KeyFlag = keyFlag;
	}
	
	public void setLeng(String leng) {
		Leng = leng;
	}
	
	public void setPos(String pos) {
		Pos = pos;
	}
	
	public void setRefField(String refField) {
		RefField = refField;
	}
	
	public void setRefTable(String refTable) {
		RefTable = refTable;
	}
	
	public void setTabName(String tabName) {
		TabName = tabName;
	}

	/**
	 * The five setters from here on cover the values passed last to the full constructor.
	 */
	public void setLfieldname(String lfieldname) {
		Lfieldname = lfieldname;
	}

	public void setParent(String parent) {
		Parent = parent;
	}

	public void setRollname(String rollname) {
		Rollname = rollname;
	}

	public void setPrecfield(String precfield) {
		Precfield = precfield;
	}

	public void setComptype(String comptype) {
		Comptype = comptype;
	}


}
