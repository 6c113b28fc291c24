// Stand-in for the platform's SAP data dictionary SAPDataElement.
package com.valmeto.metadata.sap.datadictionary;

public interface SAPDataElement extends AbstractSAPDDType {
	String getName();

	AbstractDataElementDef getDefintion();
}
