package com.valmeto.metadata.sap.bapi.behavioral;

/**
 * An RFC function that is a BAPI.
 */
public interface BAPIFunction extends RFCFunction {
}
