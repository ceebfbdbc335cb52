/*
 * Click handler that opens a new tweet through TwitterManager, prefilled with the text given at
 * construction. textToAdd is protected so subclasses can reuse it.
 */
package com.gi.twitterlibrary.listeners;

import android.view.View;

import com.gi.twitterlibrary.manager.TwitterManager;

public class NewTweetListener implements View.OnClickListener {
	
	protected String textToAdd;

	public NewTweetListener (String textToAdd) {
		this.textToAdd = textToAdd;
	}
	
	public void onClick(View v) {
		TwitterManager.getInstance().newTweet(v.getContext(), this.textToAdd);
	}
	
}
