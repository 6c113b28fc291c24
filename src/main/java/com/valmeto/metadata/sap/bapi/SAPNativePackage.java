/*
 * Immutable record of one package row: id, type, name, parent id and text. Each value is set once
 * in the constructor and exposed through getters named with a lower-case prefix.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativePackage {

	private String pkgID;
	private String pkgType;
	private String pkgName;
	private String parentID;
	private String pkgText;

	public SAPNativePackage(String pkgID, String pkgType,
			String pkgName, String parentID, String pkgText) {

		this.pkgID = pkgID;
		this.pkgType = pkgType;
		this.pkgName = pkgName;
		this.parentID = parentID;
		this.pkgText = pkgText;

	}

	public String getpkgID() {
		return (pkgID);
	}

	public String getpkgType() {
		return (pkgType);
	}

	public String getpkgName() {
		return (pkgName);
	}

	public String getparentID() {
		return (parentID);
	}

	public String getpkgText() {
		return (pkgText);
	}

}
