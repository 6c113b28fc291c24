// Stand-in for the platform's ConfigurationException.
package com.valmeto.core.exception;

public class ConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
