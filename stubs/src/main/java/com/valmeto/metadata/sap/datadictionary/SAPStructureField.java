// Stand-in for the platform's SAP data dictionary SAPStructureField (the typed field of a structure component).
package com.valmeto.metadata.sap.datadictionary;

import com.valmeto.metadata.common.types.Type;

public interface SAPStructureField {
	Type getType();

	void setType(Type type);

	int getPrecision();

	void setPrecision(int precision);

	int getScale();

	void setScale(int scale);

	int getFldpos();

	void setFldpos(int fldpos);

	int getOffset_c2();

	void setOffset_c2(int offset_c2);
}
