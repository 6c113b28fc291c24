// Stand-in for the platform's SAP data dictionary SAPStrDef (a structure component that is a nested structure).
package com.valmeto.metadata.sap.datadictionary;

public interface SAPStrDef extends SAPStrComDef {
	SAPStructure getStructure();
}
