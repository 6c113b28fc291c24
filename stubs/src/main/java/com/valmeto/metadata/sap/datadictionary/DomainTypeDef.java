// Stand-in for the platform's SAP data dictionary DomainTypeDef (a data element defined by a domain).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.sap.datadictionary.impl.SAPDomainImpl;

public interface DomainTypeDef extends AbstractDataElementDef {
	SAPDomainImpl getDomain();
}
