package com.gi.pushlibrary.model;

/**
 * One entry of a push server reply: a code and its description.
 */
public class Result {

	private String code;
	private String description;

	public Result(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
