// Stand-in for the platform's SAP data dictionary TTypeDef_PredefType (a table type with a predefined line type).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.common.typesystem.DataType;

public interface TTypeDef_PredefType extends AbstractTTypeDef {
	DataType getPredefinedtype();

	void setPredefinedtype(DataType predefinedtype);

	int getLength();

	void setLength(int length);

	int getDecimals();

	void setDecimals(int decimals);
}
