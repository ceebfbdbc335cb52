/*
 * Stand-in for the obfuscated JSON library's array type: a JSON array as a list, handed on to
 * json-simple's JSONArray. Elements are read as objects; arrays of other values are read through
 * toArray.
 */
package b.a.a;

import org.json.simple.JSONArray;

public class a_2 extends JSONArray {
	private static final long serialVersionUID = 1L;

	@Override
	public c get(int index) {
		return (c) super.get(index);
	}
}
