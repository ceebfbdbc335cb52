/*
 * Defines a checked exception that keeps its message in its own field and returns it from
 * getMessage.
 */
package com.gi.device.error;

public class DeviceIdException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message;
	
	public DeviceIdException( String message ) {
		super( message );
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

}
