// Stand-in for the platform's SAP package unit SAPApplicationComponent.
package com.valmeto.metadata.sap.packageunit;

import com.valmeto.metadata.common.description.Description;
import java.util.List;

public interface SAPApplicationComponent extends AbstractSAPPackage {
	String getName();

	List<Description> getDescriptions();

	List<AbstractSAPPackage> getChildren();
}
