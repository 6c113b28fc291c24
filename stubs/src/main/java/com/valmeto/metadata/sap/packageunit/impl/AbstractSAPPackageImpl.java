// Stand-in for the platform's SAP package unit AbstractSAPPackageImpl.
package com.valmeto.metadata.sap.packageunit.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.sap.packageunit.AbstractSAPPackage;

public class AbstractSAPPackageImpl implements AbstractSAPPackage {
	public IMetaClass getMetaClass() {
		return () -> AbstractSAPPackage.class.getName();
	}
}
