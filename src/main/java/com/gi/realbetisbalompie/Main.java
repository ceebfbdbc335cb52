package com.gi.realbetisbalompie;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.gi.libraryutility.main.ActivityUtility;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.twitterlibrary.manager.TwitterManager;

/**
 * Launcher: configures Twitter, loads the home config off the UI thread, then opens HomeMenu. A
 * failed load still opens it; the load's own toast tells why and the menu shows its no-data
 * dialog.
 */
public class Main extends ActivityUtility {

	/** Where the Twitter authorization returns; BetisTwitterAuthorizationActivity receives it. */
	public static final String TWITTER_CALLBACK_URL = "betistwitter://callback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		TwitterManager.getInstance().config(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET", TWITTER_CALLBACK_URL);
		new LoadMainDataTask().execute();
	}

	private class LoadMainDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				DataManager.loadMainData(Main.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			startActivity(new Intent(Main.this, HomeMenu.class));
			finish();
		}
	}
}
