package com.gi.core.exceptions;

/**
 * Thrown by a request whose response does not pass its check.
 */
public class InvalidResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidResponseException(String message) {
		super(message);
	}
}
