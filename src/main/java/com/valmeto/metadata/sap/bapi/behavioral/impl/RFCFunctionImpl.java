/*
 * Holds an RFC function's name and export version as plain fields, and its descriptions,
 * parameters and exceptions as lists. The getters return the lists themselves, so callers add
 * parameters, exceptions and descriptions by changing them in place.
 */
package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.bapi.behavioral.Exception;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.services.ics.util.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An RFC function; the lists are live.
 */
public class RFCFunctionImpl implements RFCFunction {
	private String name;
	private String exportVersion;
	private List<Description> descriptions = new ArrayList<Description>();
	private List<SAPParameter> parameters = new ArrayList<SAPParameter>();
	private List<Exception> exceptions = new ArrayList<Exception>();

	/**
	 * Reports RFCFunction's name as the meta class; BAPIFunctionImpl overrides only this method,
	 * so the meta class is what tells the two apart.
	 */
	public IMetaClass getMetaClass() {
		return () -> RFCFunction.class.getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Description> getDescriptions() {
		return descriptions;
	}

	public String getExportVersion() {
		return exportVersion;
	}

	public void setExportVersion(String exportVersion) {
		this.exportVersion = exportVersion;
	}

	/**
	 * Nothing is stored here: each call asks UUIDUtil for this object's identifier.
	 */
	public Object getIdentifier() {
		return UUIDUtil.getUUID(this);
	}

	public List<SAPParameter> getParameters() {
		return parameters;
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}
}
