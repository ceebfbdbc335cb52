package com.gi.core.http;

/**
 * Status code and body text of one HTTP response.
 */
public class Response {

	public final int code;
	public final String body;

	public Response(int code, String body) {
		this.code = code;
		this.body = body;
	}
}
