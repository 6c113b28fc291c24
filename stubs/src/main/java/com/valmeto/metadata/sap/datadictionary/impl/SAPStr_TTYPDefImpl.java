// Stand-in for the platform's SAP data dictionary SAPStr_TTYPDefImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;

public class SAPStr_TTYPDefImpl implements SAPStr_TTYPDef {
	private SAPTableType tabletype;

	public SAPTableType getTabletype() {
		return tabletype;
	}

	public void setTabletype(SAPTableType tabletype) {
		this.tabletype = tabletype;
	}
}
