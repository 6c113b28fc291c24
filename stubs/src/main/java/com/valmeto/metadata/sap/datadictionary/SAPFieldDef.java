// Stand-in for the platform's SAP data dictionary SAPFieldDef (a structure component that is a field).
package com.valmeto.metadata.sap.datadictionary;

public interface SAPFieldDef extends SAPStrComDef {
	SAPStructureField getField();

	void setField(SAPStructureField field);
}
