// Stand-in for the platform's SAP data dictionary SAPStructureImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import java.util.ArrayList;
import java.util.List;

public class SAPStructureImpl implements SAPStructure {
	private String name;
	private List<SAPStrComponent> components = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SAPStrComponent> getComponents() {
		return components;
	}
}
