/*
 * Stand-in for the obfuscated JSON library's object type: a JSON object as a map, handed on to
 * json-simple's JSONObject.
 */
package b.a.a;

import org.json.simple.JSONObject;

public class c extends JSONObject {
	private static final long serialVersionUID = 1L;
}
