// Stand-in for the platform's SAP data dictionary SAPStr_TTYPDef (a structure component of a table type).
package com.valmeto.metadata.sap.datadictionary;

public interface SAPStr_TTYPDef extends SAPStrComDef {
	SAPTableType getTabletype();

	void setTabletype(SAPTableType tabletype);
}
