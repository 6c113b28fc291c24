// Stand-in for the platform's SAP data dictionary AbstractSAPDDType (base of dictionary types).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.common.types.Type;

public interface AbstractSAPDDType extends Type {
}
