/*
 * Hands out new RFC and BAPI function objects through one shared instance, so callers get the
 * implementation classes without naming them.
 */
package com.valmeto.metadata.sap.bapi.behavioral;

import com.valmeto.metadata.sap.bapi.behavioral.impl.BAPIFunctionImpl;
import com.valmeto.metadata.sap.bapi.behavioral.impl.RFCFunctionImpl;

/**
 * Creates the behavioral model objects.
 */
public class BehavioralFactory {
	public static final BehavioralFactory I_INSTANCE = new BehavioralFactory();

	public RFCFunction createRFCFunction() {
		return new RFCFunctionImpl();
	}

	public BAPIFunction createBAPIFunction() {
		return new BAPIFunctionImpl();
	}
}
