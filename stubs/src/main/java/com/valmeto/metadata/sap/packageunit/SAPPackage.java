// Stand-in for the platform's SAP package unit SAPPackage.
package com.valmeto.metadata.sap.packageunit;

import com.valmeto.metadata.common.description.Description;
import java.util.List;

public interface SAPPackage extends AbstractSAPPackage {
	String getName();

	List<Description> getDescriptions();

	List<FunctionGroup> getFunctionGroups();
}
