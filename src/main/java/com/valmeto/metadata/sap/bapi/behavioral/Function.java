/*
 * Declares what every function of a function group exposes: a settable name and export version and
 * its list of descriptions.
 */
package com.valmeto.metadata.sap.bapi.behavioral;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.description.Description;

import java.util.List;

/**
 * A function of a function group.
 */
public interface Function extends IObject {
	void setName(String name);

	List<Description> getDescriptions();

	void setExportVersion(String exportVersion);
}
