// Stand-in for the platform's SAP data dictionary SAPStrComponentImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.SAPStrComDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;

public class SAPStrComponentImpl implements SAPStrComponent {
	private String name;
	private SAPStrComDef strCompType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SAPStrComDef getStrCompType() {
		return strCompType;
	}

	public void setStrCompType(SAPStrComDef strCompType) {
		this.strCompType = strCompType;
	}
}
