package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.metadata.sap.bapi.behavioral.Exception;

/**
 * An exception of a function module, known by its name.
 */
public class ExceptionImpl implements Exception {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
