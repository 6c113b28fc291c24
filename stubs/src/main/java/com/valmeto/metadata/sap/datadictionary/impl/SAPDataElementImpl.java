// Stand-in for the platform's SAP data dictionary SAPDataElementImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.AbstractDataElementDef;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;

public class SAPDataElementImpl implements SAPDataElement {
	private String name;
	private AbstractDataElementDef defintion;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AbstractDataElementDef getDefintion() {
		return defintion;
	}

	public void setDefintion(AbstractDataElementDef defintion) {
		this.defintion = defintion;
	}
}
