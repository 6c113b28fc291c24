// Stand-in for the platform's SAP data dictionary PredefinedTypeDef (a data element of a predefined type).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.common.typesystem.DataType;

public interface PredefinedTypeDef extends AbstractDataElementDef {
	DataType getType();

	int getLength();

	int getDecimals();
}
