// Stand-in for the platform's SAP data dictionary TTypeDef_LineTypeImpl.
package com.valmeto.metadata.sap.datadictionary.impl;

import com.valmeto.metadata.sap.datadictionary.AbstractSAPDDType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;

public class TTypeDef_LineTypeImpl implements TTypeDef_LineType {
	private AbstractSAPDDType linetype;

	public AbstractSAPDDType getLinetype() {
		return linetype;
	}

	public void setLinetype(AbstractSAPDDType linetype) {
		this.linetype = linetype;
	}
}
