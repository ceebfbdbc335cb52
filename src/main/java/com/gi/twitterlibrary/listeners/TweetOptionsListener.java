/*
 * Click handler used for adapter rows: it asks TwitterManager to show the options for the status
 * given at construction.
 */
package com.gi.twitterlibrary.listeners;

import android.view.View;

import com.gi.twitterlibrary.manager.TwitterManager;

import twitter4j.Status;

public class TweetOptionsListener implements View.OnClickListener {
	
	private Status tweet;
	
	public TweetOptionsListener (Status tweet) {
		this.tweet = tweet;
	}

	public void onClick(View v) {
		TwitterManager.getInstance().tweetOptions(v.getContext(), this.tweet);
	}

}
