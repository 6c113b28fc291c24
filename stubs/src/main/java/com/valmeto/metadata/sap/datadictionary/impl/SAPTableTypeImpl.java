// Stand-in for the platform's SAP data dictionary SAPTableTypeImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.AbstractTTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;

public class SAPTableTypeImpl implements SAPTableType {
	private String name;
	private AbstractTTypeDef tabletypedef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AbstractTTypeDef getTabletypedef() {
		return tabletypedef;
	}

	public void setTabletypedef(AbstractTTypeDef tabletypedef) {
		this.tabletypedef = tabletypedef;
	}
}
