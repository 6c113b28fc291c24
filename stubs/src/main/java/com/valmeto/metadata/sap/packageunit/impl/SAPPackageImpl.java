// Stand-in for the platform's SAP package unit SAPPackageImpl.
package com.valmeto.metadata.sap.packageunit.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPPackage;
import java.util.ArrayList;
import java.util.List;

public class SAPPackageImpl implements SAPPackage {
	private String name;
	private List<Description> descriptions = new ArrayList<>();
	private List<FunctionGroup> functionGroups = new ArrayList<>();

	public IMetaClass getMetaClass() {
		return () -> SAPPackage.class.getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Description> getDescriptions() {
		return descriptions;
	}

	public List<FunctionGroup> getFunctionGroups() {
		return functionGroups;
	}
}
