package com.gi.twitterlibrary.data;

import twitter4j.auth.AccessToken;

/**
 * The app's Twitter credentials, its callback URL, the OAuth endpoints and the user's access
 * token. The endpoints are read from the twitter4j.oauth.* system properties, as twitter4j reads
 * them, and default to Twitter's own.
 */
public class TwitterConfig {

	private String consumerKey;
	private String consumerSecret;
	private String callbackURL;
	private AccessToken accessToken;

	public TwitterConfig(String consumerKey, String consumerSecret, String callbackURL) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackURL = callbackURL;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public String getRequestURL() {
		return System.getProperty("twitter4j.oauth.requestTokenURL", "https://api.twitter.com/oauth/request_token");
	}

	public String getAccessURL() {
		return System.getProperty("twitter4j.oauth.accessTokenURL", "https://api.twitter.com/oauth/access_token");
	}

	public String getAuthorizeURL() {
		return System.getProperty("twitter4j.oauth.authorizationURL", "https://api.twitter.com/oauth/authorize");
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
