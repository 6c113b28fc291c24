// Stand-in for the platform's SAP data dictionary SAPStrComponent (a component of a structure).
package com.valmeto.metadata.sap.datadictionary;

public interface SAPStrComponent {
	String getName();

	void setName(String name);

	SAPStrComDef getStrCompType();

	void setStrCompType(SAPStrComDef strCompType);
}
