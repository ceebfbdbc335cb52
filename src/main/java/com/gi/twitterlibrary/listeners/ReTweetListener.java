/*
 * Click handler that starts a retweet of the status given at construction through TwitterManager,
 * using the clicked view's context.
 */
package com.gi.twitterlibrary.listeners;

import android.view.View;

import com.gi.twitterlibrary.manager.TwitterManager;

import twitter4j.Status;

public class ReTweetListener implements View.OnClickListener {
	
	private Status tweet;
	
	public ReTweetListener (Status tweet) {
		this.tweet = tweet;
	}

	public void onClick(View v) {
		TwitterManager.getInstance().newRetweet(v.getContext(), this.tweet);
	}

}
