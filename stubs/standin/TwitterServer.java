/*
 * Stand-in for the Twitter API: the OAuth 1.0a token steps (request token, authorize page, access
 * token) and the REST calls the app makes (search, status update, retweet, follow, direct
 * message). Tweets are kept in memory, so a search finds what was posted; REST calls need an
 * access token that this server issued.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer implements HttpHandler {

	/** The account that authorizes the app. */
	public static final String USER = "aficionado";
	private static final String AVATAR = "http://assets.club.example/img/avatar.png";
	private static final Pattern ENTITY = Pattern.compile("(#\\w+)|(@\\w+)|(https?://\\S+)");

	public static class Tweet {
		public final long id;
		public final String screenName, name, text;
		public final Date createdAt = new Date();

		Tweet(long id, String screenName, String name, String text) {
			this.id = id;
			this.screenName = screenName;
			this.name = name;
			this.text = text;
		}
	}

	private final List<Tweet> tweets = new CopyOnWriteArrayList<Tweet>();
	public final Set<String> following = ConcurrentHashMap.newKeySet();
	public final List<String> directMessages = new CopyOnWriteArrayList<String>();
	private final Map<String, String> requestTokens = new ConcurrentHashMap<String, String>();
	private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
	private long nextId = 1000;

	/** Posts a tweet as the given account. */
	public synchronized Tweet tweet(String screenName, String name, String text) {
		Tweet t = new Tweet(nextId++, screenName, name, text);
		tweets.add(0, t);
		return t;
	}

	public List<Tweet> getTweets() {
		return new ArrayList<Tweet>(tweets);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (path.equals("/oauth/request_token")) {
			String token = "request-" + (nextId++);
			requestTokens.put(token, "verifier-" + token);
			send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			String token = String.valueOf(StandInServer.parseForm(exchange.getRequestURI().getRawQuery()).get("oauth_token"));
			send(exchange, requestTokens.containsKey(token) ? 200 : 404, "text/html",
					"<html><body><p>Autorizar la aplicación para " + USER + "</p><p>oauth_token=" + token + "</p></body></html>");
		} else if (path.equals("/oauth/access_token")) {
			String token = header(auth, "oauth_token");
			String verifier = header(auth, "oauth_verifier");
			if (token != null && verifier != null && verifier.equals(requestTokens.remove(token))) {
				String access = "access-" + (nextId++);
				accessTokens.add(access);
				send(exchange, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=secret-" + access + "&screen_name=" + USER);
			} else {
				send(exchange, 401, "text/plain", "Invalid request token");
			}
		} else if (!accessTokens.contains(String.valueOf(header(auth, "oauth_token")))) {
			send(exchange, 401, "application/json", "{\"errors\":[{\"message\":\"Invalid or expired token\",\"code\":89}]}");
		} else {
			rest(exchange, path);
		}
	}

	/** The verifier a user's approval on the authorize page gives for this request token. */
	public String verifierFor(String requestToken) {
		return requestTokens.get(requestToken);
	}

	private void rest(HttpExchange exchange, String path) throws IOException {
		boolean post = "POST".equals(exchange.getRequestMethod());
		Map<String, String> params = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
		if (post) {
			params.putAll(StandInServer.parseForm(StandInServer.readBody(exchange)));
		}
		Matcher retweet = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json").matcher(path);
		if (path.equals("/1.1/search/tweets.json")) {
			String q = String.valueOf(params.get("q"));
			int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 15;
			StringBuilder statuses = new StringBuilder();
			int found = 0;
			for (Tweet t : tweets) {
				// Search in this stub is a case-sensitive substring match on the text, or an exact
				// account match after a "from:" prefix, and count has no upper limit. Twitter
				// instead parses a full query language and caps count at 100.
				boolean match = q.startsWith("from:") ? t.screenName.equalsIgnoreCase(q.substring(5).replace("@", "")) : t.text.contains(q);
				if (match && found < count) {
					statuses.append(found++ > 0 ? "," : "").append(json(t));
				}
			}
			// max_id here is the next unused id, not the highest id among the returned tweets as
			// Twitter gives it.
			sendJson(exchange, "{\"statuses\":[" + statuses + "],\"search_metadata\":{\"max_id\":" + nextId + ",\"since_id\":0,\"count\":" + count
					+ ",\"completed_in\":0.01,\"query\":" + quote(q) + "}}");
		} else if (post && path.equals("/1.1/statuses/update.json") && params.get("status") != null) {
			sendJson(exchange, json(tweet(USER, USER, params.get("status"))));
		} else if (post && retweet.matches()) {
			Tweet original = find(Long.parseLong(retweet.group(1)));
			if (original == null) {
				send(exchange, 404, "application/json", "{\"errors\":[{\"message\":\"No status found with that ID.\",\"code\":144}]}");
			} else {
				// In this stub a retweet is a new plain tweet whose text starts with "RT @".
				// Twitter's response also carries the original tweet as retweeted_status.
				sendJson(exchange, json(tweet(USER, USER, "RT @" + original.screenName + ": " + original.text)));
			}
		} else if (post && path.equals("/1.1/friendships/create.json") && params.get("screen_name") != null) {
			following.add(params.get("screen_name"));
			sendJson(exchange, user(params.get("screen_name"), params.get("screen_name")));
		} else if (post && path.equals("/1.1/direct_messages/new.json") && params.get("text") != null) {
			String to = params.containsKey("screen_name") ? params.get("screen_name") : params.get("user_id");
			directMessages.add(to + ": " + params.get("text"));
			sendJson(exchange, "{\"id\":" + (nextId++) + ",\"text\":" + quote(params.get("text")) + ",\"created_at\":" + quote(date(new Date()))
					+ ",\"sender_id\":1,\"recipient_id\":2,\"sender_screen_name\":\"" + USER + "\",\"recipient_screen_name\":" + quote(to)
					+ ",\"sender\":" + user(USER, USER) + ",\"recipient\":" + user(to, to) + "}");
		} else {
			send(exchange, 404, "application/json", "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}");
		}
	}

	private Tweet find(long id) {
		for (Tweet t : tweets) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private static String json(Tweet t) {
		StringBuilder hashtags = new StringBuilder(), mentions = new StringBuilder(), urls = new StringBuilder();
		Matcher m = ENTITY.matcher(t.text);
		while (m.find()) {
			String indices = "\"indices\":[" + m.start() + "," + m.end() + "]";
			if (m.group(1) != null) {
				hashtags.append(hashtags.length() > 0 ? "," : "").append("{\"text\":").append(quote(m.group(1).substring(1))).append(",").append(indices).append("}");
			} else if (m.group(2) != null) {
				String name = m.group(2).substring(1);
				mentions.append(mentions.length() > 0 ? "," : "").append("{\"screen_name\":").append(quote(name)).append(",\"name\":").append(quote(name))
						.append(",\"id\":").append(Math.abs(name.hashCode())).append(",").append(indices).append("}");
			} else {
				urls.append(urls.length() > 0 ? "," : "").append("{\"url\":").append(quote(m.group(3))).append(",\"expanded_url\":").append(quote(m.group(3)))
						.append(",\"display_url\":").append(quote(m.group(3))).append(",").append(indices).append("}");
			}
		}
		return "{\"id\":" + t.id + ",\"text\":" + quote(t.text) + ",\"created_at\":" + quote(date(t.createdAt)) + ",\"user\":" + user(t.screenName, t.name)
				+ ",\"entities\":{\"hashtags\":[" + hashtags + "],\"user_mentions\":[" + mentions + "],\"urls\":[" + urls + "]}}";
	}

	private static String user(String screenName, String name) {
		return "{\"id\":" + Math.abs(screenName.hashCode()) + ",\"name\":" + quote(name) + ",\"screen_name\":" + quote(screenName)
				+ ",\"profile_image_url\":\"" + AVATAR + "\"}";
	}

	private static String date(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		return format.format(date);
	}

	private static String quote(String text) {
		return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** A value of an OAuth Authorization header, such as oauth_token="abc". */
	private static String header(String auth, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(auth);
		return m.find() ? java.net.URLDecoder.decode(m.group(1)) : null;
	}

	private static void sendJson(HttpExchange exchange, String body) throws IOException {
		send(exchange, 200, "application/json", body);
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		StandInServer.send(exchange, code, type + "; charset=utf-8", body);
	}
}
