// Stand-in for the platform's SAP data dictionary RefTypeDef (a data element defined by a reference).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.common.typesystem.DataType;

public interface RefTypeDef extends AbstractDataElementDef {
	DataType getReference();
}
