// Stand-in for the platform's SAP data dictionary TTypeDef_LineType (a table type with a dictionary line type).
package com.valmeto.metadata.sap.datadictionary;

public interface TTypeDef_LineType extends AbstractTTypeDef {
	AbstractSAPDDType getLinetype();

	void setLinetype(AbstractSAPDDType linetype);
}
