// Stand-in for the platform's unchecked IllegalArgumentException.
package com.valmeto.core.exception;

public class IllegalArgumentException extends java.lang.IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public IllegalArgumentException(String message) {
		super(message);
	}

	public static IllegalArgumentException createUnexpectedArgumentValueException(String argument, String expected, String actual) {
		return new IllegalArgumentException("Unexpected value for argument '" + argument + "': expected " + expected + ", got " + actual);
	}
}
