// Stand-in for the platform's SAP data dictionary SAPFieldDefImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;

public class SAPFieldDefImpl implements SAPFieldDef {
	private SAPStructureField field;

	public SAPStructureField getField() {
		return field;
	}

	public void setField(SAPStructureField field) {
		this.field = field;
	}
}
