// Stand-in for the platform's SAP data dictionary SAPStructure.
package com.valmeto.metadata.sap.datadictionary;

import java.util.List;

public interface SAPStructure extends AbstractSAPDDType {
	String getName();

	void setName(String name);

	List<SAPStrComponent> getComponents();
}
