/*
 * Stand-in for the obfuscated OAuth 1.0a consumer: signpost's DefaultOAuthConsumer, with the
 * token getters under the names the code calls.
 */
package a.a.b;

import oauth.signpost.basic.DefaultOAuthConsumer;

public class a_2 extends DefaultOAuthConsumer {
	private static final long serialVersionUID = 1L;

	public a_2(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}

	/** The access (or request) token. */
	public String a() {
		return getToken();
	}

	/** The token secret. */
	public String b() {
		return getTokenSecret();
	}
}
