/*
 * Stand-in for the obfuscated JSON library's parser: json-simple's JSONParser, building objects
 * as c and arrays as a_2 (numbers come back as Long or Double).
 */
package b.a.a;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

public class d {

	private static final ContainerFactory containers = new ContainerFactory() {
		public Map createObjectContainer() {
			return new c();
		}

		public List creatArrayContainer() {
			return new a_2();
		}
	};

	public static Object a(String text) throws Exception {
		return new JSONParser().parse(text, containers);
	}
}
