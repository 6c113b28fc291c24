package com.valmeto.metadata.sap.bapi.behavioral.impl;

import com.valmeto.imf.icore.IMetaClass;
import com.valmeto.metadata.sap.bapi.behavioral.BAPIFunction;

/**
 * A BAPI; it differs from an RFC function only by its meta class.
 */
public class BAPIFunctionImpl extends RFCFunctionImpl implements BAPIFunction {
	@Override
	public IMetaClass getMetaClass() {
		return () -> BAPIFunction.class.getName();
	}
}
