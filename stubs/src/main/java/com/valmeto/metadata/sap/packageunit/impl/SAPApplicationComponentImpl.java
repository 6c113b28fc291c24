// Stand-in for the platform's SAP package unit SAPApplicationComponentImpl.
package com.valmeto.metadata.sap.packageunit.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.packageunit.AbstractSAPPackage;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import java.util.ArrayList;
import java.util.List;

public class SAPApplicationComponentImpl implements SAPApplicationComponent {
	private String name;
	private List<Description> descriptions = new ArrayList<>();
	private List<AbstractSAPPackage> children = new ArrayList<>();

	public IMetaClass getMetaClass() {
		return () -> SAPApplicationComponent.class.getName();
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

	public List<AbstractSAPPackage> getChildren() {
		return children;
	}
}
