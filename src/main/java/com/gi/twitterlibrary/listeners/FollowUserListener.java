/*
 * Click handler that asks TwitterManager to confirm following the screen name given at
 * construction, using the clicked view's context.
 */
package com.gi.twitterlibrary.listeners;

import android.view.View;

import com.gi.twitterlibrary.manager.TwitterManager;

public class FollowUserListener implements View.OnClickListener {

	private String userName;
	
	public FollowUserListener (String userName) {
		this.userName = userName;
	}
	
	public void onClick(View v) {
		TwitterManager.getInstance().confirmFollow (v.getContext(), this.userName);
	}

}
