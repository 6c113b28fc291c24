// Stand-in for the platform's SAP data dictionary DomainTypeDefImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.DomainTypeDef;

public class DomainTypeDefImpl implements DomainTypeDef {
	private SAPDomainImpl domain;

	public SAPDomainImpl getDomain() {
		return domain;
	}

	public void setDomain(SAPDomainImpl domain) {
		this.domain = domain;
	}
}
