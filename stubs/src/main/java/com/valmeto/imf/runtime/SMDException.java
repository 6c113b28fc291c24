// Stand-in for the platform's SMDException.
package com.valmeto.imf.runtime;

public class SMDException extends Exception {
	private static final long serialVersionUID = 1L;

	public SMDException(String message, Throwable cause) {
		super(message, cause);
	}
}
