// Stand-in for the platform's SAP package unit AbstractSAPPackage (base of application components and packages).
package com.valmeto.metadata.sap.packageunit;

import com.valmeto.imf.icore.IObject;

public interface AbstractSAPPackage extends IObject {
}
