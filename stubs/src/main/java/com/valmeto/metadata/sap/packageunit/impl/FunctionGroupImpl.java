// Stand-in for the platform's SAP package unit FunctionGroupImpl.
package com.valmeto.metadata.sap.packageunit.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.bapi.behavioral.Function;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import java.util.ArrayList;
import java.util.List;

public class FunctionGroupImpl implements FunctionGroup {
	private String name;
	private List<Description> descriptions = new ArrayList<>();
	private List<Function> procedures = new ArrayList<>();

	public IMetaClass getMetaClass() {
		return () -> FunctionGroup.class.getName();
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

	public List<Function> getProcedures() {
		return procedures;
	}
}
