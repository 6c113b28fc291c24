// Stand-in for the platform's SAP package unit factory PackageunitFactory.
package com.valmeto.metadata.sap.packageunit;

import com.valmeto.metadata.sap.packageunit.impl.FunctionGroupImpl;
import com.valmeto.metadata.sap.packageunit.impl.SAPApplicationComponentImpl;
import com.valmeto.metadata.sap.packageunit.impl.SAPPackageImpl;

public class PackageunitFactory {
	public static final PackageunitFactory I_INSTANCE = new PackageunitFactory();

	public SAPApplicationComponent createSAPApplicationComponent() {
		return new SAPApplicationComponentImpl();
	}

	public SAPPackage createSAPPackage() {
		return new SAPPackageImpl();
	}

	public FunctionGroup createFunctionGroup() {
		return new FunctionGroupImpl();
	}
}
