/*
 * Full-screen dialog for writing a tweet. It prefills an edit box with the given text, followed by
 * the text of a given status. With no status, the tweet button posts the edited text as a new
 * status. With a status, it retweets that status through the TwitterManager singleton. Success
 * shows a toast and closes the dialog; failure shows a toast and keeps it open. The back button
 * shows the failure toast and closes.
 */
package com.gi.twitterlibrary.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gi.twitterlibrary.R;
import com.gi.twitterlibrary.manager.TwitterManager;

import twitter4j.Status;

public class NewTweetDialog extends Dialog {
	
	private String text;
	private Status tweet;
	
	public NewTweetDialog (Context context, Status tweet) {
		this(context, tweet, "");
	}

	public NewTweetDialog (Context context, String text) {
		this(context, null, text);
	}
	
	public NewTweetDialog (Context context, Status tweet, final String text) {
		
		super (context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_tweet_create);
		
		this.text = text;
		this.tweet = tweet;
		
		// The status text is appended after any supplied text, so "RT " plus "hello" gives "RT
		// hello". Null text is treated as empty only on this path.
		if (this.tweet != null) {
			if (this.text == null) this.text = "";
			this.text += this.tweet.getText();
		}
		
		final EditText editText = (EditText) findViewById(R.id.editTweetText);
		editText.setText(this.text);
		
		Button btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				Toast.makeText(getContext(), R.string.twitter_tweet_failure, Toast.LENGTH_SHORT).show();
				NewTweetDialog.this.dismiss();
			}
		});
		
		Button btTweet = (Button) findViewById(R.id.btTweet);
		btTweet.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				
				try {
					EditText editText = (EditText) findViewById(R.id.editTweetText);
					// Reads the box again so user edits are kept. If reading fails, the trace is
					// printed and the earlier text is used.
					NewTweetDialog.this.text = editText.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				boolean result = false;
				
				// When a status was given, the edited text is not sent; retweetStatus receives
				// only the status.
				if (NewTweetDialog.this.tweet == null) 	result = TwitterManager.getInstance().updateStatus (NewTweetDialog.this.text);
				else 				result = TwitterManager.getInstance().retweetStatus(NewTweetDialog.this.tweet);
				
				if (result) {
					Toast.makeText(getContext(), R.string.twitter_tweet_success, Toast.LENGTH_SHORT).show();
					NewTweetDialog.this.dismiss();
				} else {
					Toast.makeText(getContext(), R.string.twitter_tweet_failure, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
	}

}
