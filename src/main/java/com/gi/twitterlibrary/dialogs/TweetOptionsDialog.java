/*
 * Full-screen dialog listing the actions for one status as buttons stacked in a LinearLayout,
 * above a cancel button from the layout. Buttons are added in this order: retweet; follow and
 * mention for the author; one mention per mentioned user; one new-tweet per hashtag; one open-link
 * per URL. Each label comes from a string resource with the placeholder replaced. Each click goes
 * to a listener class that calls TwitterManager.
 */
package com.gi.twitterlibrary.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gi.twitterlibrary.R;
import com.gi.twitterlibrary.listeners.FollowUserListener;
import com.gi.twitterlibrary.listeners.GoToURLListener;
import com.gi.twitterlibrary.listeners.NewTweetListener;
import com.gi.twitterlibrary.listeners.ReTweetListener;
import com.gi.twitterlibrary.manager.TwitterManager;

import twitter4j.HashtagEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public class TweetOptionsDialog extends Dialog {
	
	/**
	 * Each occurrence of this token in a label resource is replaced with the value for that
	 * button.
	 */
	private static final String KEY_PARAMETER = "%@";
	
	public TweetOptionsDialog (Context context, final Status status) {
		
		super (context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_tweet_options);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutOptions);
		
		createButtons (linearLayout, status);
		linearLayout.invalidate();
		
		Button btCancel = (Button) findViewById(R.id.btCancel);
		btCancel.setTextAppearance(linearLayout.getContext(), R.style.text_white_medium_bold);
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TweetOptionsDialog.this.dismiss();
			}
		});
		
	}
	
	private void createButtons (LinearLayout linearLayout, Status status) {
		
		// With a null layout or status, no action buttons are added, but the cancel button still
		// works.
		if (linearLayout == null || status == null) return;
		
		String userName = status.getUser().getName();
		String screenName = status.getUser().getScreenName();
		HashtagEntity[] hashtags = status.getHashtagEntities();
		UserMentionEntity[] mentions = status.getUserMentionEntities();
		URLEntity[] urls = status.getURLEntities();
		
		addRetweetButton (linearLayout, status);
		
		// An author display name that starts with '#' after trimming gets no follow or mention
		// button; retweet is still added.
		if (!userName.trim().startsWith("#")) {
			addFollowButton (linearLayout, screenName);
			addMentionButton (linearLayout, screenName);
		}
		
		// Mentions are not deduplicated, so a tweet that mentions its own author shows a second
		// mention button for that name.
		for (UserMentionEntity user : mentions) {
			addMentionButton (linearLayout, user.getScreenName());
		}
		
		for (HashtagEntity hashtag : hashtags) {
			addHashTagButton (linearLayout, hashtag);
		}
		
		for (URLEntity url : urls) {
			addGoToButton (linearLayout, url);
		}
		
	}
	
	/**
	 * Builds a full-width button with the shared text style. The caller sets the listener and adds
	 * it to the layout.
	 */
	private Button createButton(LinearLayout linearLayout, String text) {
		Button button = new Button (linearLayout.getContext());
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setTextAppearance(linearLayout.getContext(), R.style.text_black_medium_bold);
		button.setText(text);
		return button;
	}
	
	private void addGoToButton(LinearLayout linearLayout, URLEntity url) {
		
		if (linearLayout == null || url == null) return;
		
		// The label shows the URL from getURL, while a click opens getExpandedURL.
		Button button = createButton (linearLayout, 
				linearLayout.getContext().getString(R.string.twitter_goto).replace(KEY_PARAMETER, url.getURL().toString()));

		button.setOnClickListener(new GoToURLListener (url.getExpandedURL()));
		
		linearLayout.addView(button);
	}

	private void addFollowButton(LinearLayout linearLayout, final String userName) {
		
		if (linearLayout == null || userName == null) return;
		
		Button button = createButton (linearLayout,
				linearLayout.getContext().getString(R.string.twitter_follow).replace(KEY_PARAMETER, 
						TwitterManager.getFullUserName(userName)));

		// The label shows the name formatted by getFullUserName, but the listener gets the raw
		// screen name.
		button.setOnClickListener(new FollowUserListener(userName));
		
		linearLayout.addView(button);
	}

	private void addHashTagButton(LinearLayout linearLayout, final HashtagEntity hashtag) {
		
		if (linearLayout == null || hashtag == null) return;

		String text = hashtag.getText();
		Button button = createButton (linearLayout,
				linearLayout.getContext().getString(R.string.twitter_hashtag).replace(KEY_PARAMETER, 
						TwitterManager.getFullHashTag(text)));
		
		// A click opens a new tweet prefilled with the formatted hashtag, the same text the label
		// shows.
		button.setOnClickListener(new NewTweetListener(TwitterManager.getFullHashTag(text)));

		linearLayout.addView(button);
	}

	private void addMentionButton(LinearLayout linearLayout, final String user) {
		
		if (linearLayout == null || user == null) return;
		
		Button button = createButton (linearLayout, 
				linearLayout.getContext().getString(R.string.twitter_mention).replace(KEY_PARAMETER, 
						TwitterManager.getFullUserName(user)));

		button.setOnClickListener(new NewTweetListener (TwitterManager.getFullUserName(user)));
		
		linearLayout.addView(button);
	}
	
	private void addRetweetButton (LinearLayout linearLayout, final Status tweet) {
		
		if (linearLayout == null || tweet == null) return;
		
		// Created with empty text and then given the resource id, because createButton accepts
		// only a String.
		Button button = createButton (linearLayout, "");
		button.setText(R.string.twitter_retweet);
		button.setOnClickListener(new ReTweetListener (tweet));
		
		linearLayout.addView(button);
	}
	
}
