/*
 * Holds one cell's string value and its position, and only the value is exposed.
 */
package com.gi.net.text;

public class Column {
	
	private String value;
	private int index;

	public Column(int index, String value) {
		this.index = index;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
