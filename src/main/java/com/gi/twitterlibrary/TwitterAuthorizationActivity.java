package com.gi.twitterlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.gi.twitterlibrary.manager.TwitterManager;

/**
 * Abstract representation for any authorization activity.
 * 
 */
public abstract class TwitterAuthorizationActivity extends Activity {

	/* ******************************************** */
	/* Inherited methods	 						*/
	/* ******************************************** */
	
	/**
	 * Called to do initial creation of the activity. If the user is not authorized yet, starts the
	 * authorization in the web view; otherwise the activity finishes.
	 * 
	 * @param savedInstanceState Previously saved state of the activity.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The content view must be set before the web view and the cancel button are looked up.
		super.onCreate(savedInstanceState);
		// Sets the content view
		setContentView(R.layout.pre_authorization_webview);
		
		// Gets the web view
		WebView webView = (WebView) findViewById(R.id.webViewTwitter);
		
		// Checks if the user is authorized 
		if (!TwitterManager.getInstance().isAuthorized(TwitterAuthorizationActivity.this)) {
			// Launches the authorization process
			TwitterManager.getInstance().authorizeWebView(webView);
		} else {
			// Finishes
			finish();
		}
		
		// Sets the cancel button listener
		Button buttonCancel = (Button) findViewById(R.id.btCancel);
		// This still runs after finish() above, because finish() only schedules the activity to
		// close.
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(final View v) {
				finish();	
			}
		});
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		// Super implementation
		super.onNewIntent(intent);
		
		// This is called when a new intent reaches this existing instance, such as the
		// authorization callback.
		new AsyncTask<Void, Void, Void>() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected Void doInBackground(final Void ... params) {
				// The result is captured off the UI thread.
				if (TwitterManager.getInstance().captureAuthorizationResult(TwitterAuthorizationActivity.this, intent)) {
					// On success, the subclass's caller activity is started and this one closes.
					// On failure it stays open, so the user can still cancel.
					Intent newIntent = new Intent(TwitterAuthorizationActivity.this, getCallerActivityClass());
					startActivity(newIntent);
					finish();
				}
				return null;
			}
		}.execute();
	}

	/* ******************************************** */
	/* Abstract methods 							*/
	/* ******************************************** */
	
	/**
	 * Returns the caller activity class.
	 * 
	 * @return Class reference to the calling activity.
	 */
	protected abstract Class<? extends Activity> getCallerActivityClass();
}
