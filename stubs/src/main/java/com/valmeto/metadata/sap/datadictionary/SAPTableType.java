// Stand-in for the platform's SAP data dictionary SAPTableType.
package com.valmeto.metadata.sap.datadictionary;

public interface SAPTableType extends AbstractSAPDDType {
	String getName();

	void setName(String name);

	AbstractTTypeDef getTabletypedef();

	void setTabletypedef(AbstractTTypeDef tabletypedef);
}
