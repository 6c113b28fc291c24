// Stand-in for the platform's SAP data dictionary SAPStrComDef (the definition of a structure component).
package com.valmeto.metadata.sap.datadictionary;

public interface SAPStrComDef {
}
