// Stand-in for the platform's SAP package unit FunctionGroup.
package com.valmeto.metadata.sap.packageunit;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.bapi.behavioral.Function;
import java.util.List;

public interface FunctionGroup extends IObject {
	String getName();

	void setName(String name);

	List<Description> getDescriptions();

	List<Function> getProcedures();
}
