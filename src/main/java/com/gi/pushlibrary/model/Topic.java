package com.gi.pushlibrary.model;

/**
 * A subject the device subscribes to on the push server, such as a team.
 */
public class Topic {

	private String id;
	private String name;

	public Topic(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
