/*
 * NewTweetListener variant that first asks TwitterManager to launch the given authorization
 * activity class, then opens the new tweet in the same click.
 */
package com.gi.twitterlibrary.listeners;

import android.content.Context;
import android.view.View;

import com.gi.twitterlibrary.TwitterAuthorizationActivity;
import com.gi.twitterlibrary.manager.TwitterManager;

public class SafeNewTweetListener extends NewTweetListener {

	private Class<? extends TwitterAuthorizationActivity> activityClass;
	
	public SafeNewTweetListener (String textToAdd, Class<? extends TwitterAuthorizationActivity> activityClass) {
		super (textToAdd);
		
		this.activityClass = activityClass;
	}

	@Override
	public void onClick (View v) {
		Context context = v.getContext();
		if (this.activityClass != null) {
			// Authorization is launched only when a class was given. newTweet runs right after in
			// either case, without waiting for any result from the launched activity.
			TwitterManager.getInstance().launchAuthorization(context, this.activityClass);
		}
		TwitterManager.getInstance().newTweet(v.getContext(), this.textToAdd);
	}

}
