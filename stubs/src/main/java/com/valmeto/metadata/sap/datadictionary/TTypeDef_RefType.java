// Stand-in for the platform's SAP data dictionary TTypeDef_RefType (a table type with a reference line type).
package com.valmeto.metadata.sap.datadictionary;

public interface TTypeDef_RefType extends AbstractTTypeDef {
}
