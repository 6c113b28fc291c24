// Stand-in for the platform's SAP data dictionary AbstractDataElementDef (the definition of a data element).
package com.valmeto.metadata.sap.datadictionary;

public interface AbstractDataElementDef {
}
