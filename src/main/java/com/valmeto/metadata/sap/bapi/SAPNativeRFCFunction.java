/*
 * Immutable record of one function: its name, its group name and its text, all fixed by the
 * constructor.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeRFCFunction {

	private String FuncName;
	private String GrpName;
	private String FuncText;

	public SAPNativeRFCFunction(String FuncName, String GrpName,
			String FuncText) {
		this.FuncName = FuncName;
		this.GrpName = GrpName;
		this.FuncText = FuncText;

	}

	public String getFuncName() {
		return (FuncName);
	}

	public String getGrpName() {
		return (GrpName);
	}

	public String getFuncText() {
		return (FuncText);
	}

}
