/*
 * Parses dotted ids and writes them back. The string constructor splits on dots and counts a
 * leading dot as an omitted package part. It checks the part count, then fills fields from package
 * toward object. toString joins the package and every non-null later part with dots.
 */
package com.valmeto.metadata.sap.bapi;

import java.util.StringTokenizer;

/**
 * Dotted id of up to four parts in the order package, group, function, object. A part spelled
 * "null" maps to null.
 */
public class NativeId {
	private static final String SEPARATOR = ".";
	
	private static final int MINPARTS = 1;
	private static final int MAXPARTS = 4;
	
	private String pkgName;
	private String FuncGrpName;
	private String FuncName;
	private String ObjectName;
	
	public NativeId(String pkgName, String FuncGrpName, String FuncName, String Objectname) {
		this.pkgName = pkgName;
		this.FuncGrpName = FuncGrpName;
		this.FuncName = FuncName;
		this.ObjectName = Objectname;
	}
	
	public NativeId(String nativeId) {
		StringTokenizer st = new StringTokenizer(nativeId, SEPARATOR);
		int nrParts = st.countTokens();
		int noPkgName=0;
		
		// StringTokenizer skips empty tokens, so a leading dot is counted as one extra part and
		// the first token goes to the group. Example: ".G.F" has 2 tokens, counts as 3, and yields
		// no package, group G and function F.
		if(nativeId.substring(0,1).equals(SEPARATOR)){
			noPkgName = 1;
			nrParts = nrParts + 1;
		}
		
		// After the leading-dot adjustment the id must have one to four parts. Otherwise the id
		// itself is reported in an unexpected-argument exception.
		if (nrParts < MINPARTS || nrParts > MAXPARTS) {
			throw com.valmeto.core.exception.IllegalArgumentException.createUnexpectedArgumentValueException("nativeId", "<id with proper number of parts (between [" + MINPARTS + ", " + MAXPARTS + "])>", nativeId);
		}
		
		if( nrParts > 0 && noPkgName == 0){ // id starting with . has no pkg name
	  		pkgName = parse(st.nextToken()); 
		}
		if( nrParts > 1){
		FuncGrpName = parse(st.nextToken());
		}
		if( nrParts > 2){
		FuncName = parse(st.nextToken());
		}
		if( nrParts > 3){
			ObjectName = parse(st.nextToken());	
		}
		
	}
	/**
	 * Only the exact text "null" becomes null; an empty or other value is kept as given.
	 */
	private String parse(String value) {
		return "null".equals(value) ? null : value;
	}
	
	public String getSchemaName() {
		return pkgName;
	}
	
	public String getFuncGrpName() {
		return FuncGrpName;
	}

	public String getFuncName() {
		return FuncName;
	}
	
	public String getObjectName() {
		return ObjectName;
	}
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		
		// pkgName is appended even when it is null, so an id without a package prints as "null.G".
		// Parsing that string maps the "null" part back to a null package.
		sb.append(pkgName);
		
		if (FuncGrpName != null) {
			sb.append(SEPARATOR).append(FuncGrpName);
		}
		if (FuncName != null) {
			sb.append(SEPARATOR).append(FuncName);
		}
		if (ObjectName != null) {
			sb.append(SEPARATOR).append(ObjectName);
		}
		
		return sb.toString();
	}
}
