// Stand-in for the platform's SAP data dictionary AbstractTTypeDef (the definition of a table type).
package com.valmeto.metadata.sap.datadictionary;

public interface AbstractTTypeDef {
}
