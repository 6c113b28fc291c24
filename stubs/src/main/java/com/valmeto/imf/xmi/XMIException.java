// Stand-in for the platform's XMIException.
package com.valmeto.imf.xmi;

public class XMIException extends Exception {
	private static final long serialVersionUID = 1L;

	public XMIException(String message, Throwable cause) {
		super(message, cause);
	}
}
