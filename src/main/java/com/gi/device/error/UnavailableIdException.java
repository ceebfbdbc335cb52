/*
 * Defines a checked exception with no message that getDeviceId throws when no id is obtained.
 */
package com.gi.device.error;

public class UnavailableIdException extends Exception {

	private static final long serialVersionUID = 1L;
}
