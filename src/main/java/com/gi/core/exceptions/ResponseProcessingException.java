package com.gi.core.exceptions;

/**
 * Thrown by a request that can't make use of a response it accepted.
 */
public class ResponseProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResponseProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
