// Stand-in for the platform's SAP data dictionary SAPStrDefImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;

public class SAPStrDefImpl implements SAPStrDef {
	private SAPStructure structure;

	public SAPStructure getStructure() {
		return structure;
	}

	public void setStructure(SAPStructure structure) {
		this.structure = structure;
	}
}
