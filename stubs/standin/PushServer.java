/*
 * Stand-in for the push server: keeps device registrations in memory and answers register, status
 * and unregister with {"success":"OK"} or {"errors":[{"code":..,"description":..}]}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements HttpHandler {

	private static final String[] REQUIRED = { "uid", "project", "sender", "registration_id" };

	private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();
	private volatile int requests = 0;

	/** The stored registration of a device, or null. */
	public Map<String, String> getRegistration(String uid) {
		return registrations.get(uid);
	}

	public int getRequestCount() {
		return requests;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		requests++;
		String path = exchange.getRequestURI().getPath();
		String reply;
		if (path.endsWith("/register") && "POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = StandInServer.parseForm(StandInServer.readBody(exchange));
			reply = null;
			for (String field : REQUIRED) {
				if (reply == null && (form.get(field) == null || form.get(field).length() == 0)) {
					reply = error("missing_" + field, field + " is required");
				}
			}
			if (reply == null) {
				registrations.put(form.get("uid"), form);
				reply = "{\"success\":\"OK\"}";
			}
		} else if (path.endsWith("/status") || path.endsWith("/unregister")) {
			Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
			Map<String, String> stored = registrations.get(String.valueOf(query.get("uid")));
			if (stored == null || !stored.get("project").equals(query.get("project"))) {
				reply = error("not_registered", "no registration for this device");
			} else if (path.endsWith("/unregister")) {
				registrations.remove(query.get("uid"));
				reply = "{\"success\":\"OK\"}";
			} else {
				reply = "{\"success\":\"OK\",\"topics\":\"" + stored.get("topics") + "\"}";
			}
		} else {
			reply = error("unknown_request", path);
		}
		StandInServer.send(exchange, 200, "application/json", reply);
	}

	private static String error(String code, String description) {
		return "{\"errors\":[{\"code\":\"" + code + "\",\"description\":\"" + description + "\"}]}";
	}
}
