// Stand-in for the platform's ValidationException.
package com.valmeto.core.exception;

public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
