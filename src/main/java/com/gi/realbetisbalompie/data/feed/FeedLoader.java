/*
 * Fetches JSON from the given URL as soon as it is constructed and keeps the array stored under
 * AppConstants.playersKey; any failure is printed and leaves getFeed returning null.
 */
package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.network.ContentLoader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FeedLoader {

	private String url;
	private JSONArray feed;

	public FeedLoader(String url) {

		this.url = url;

		try {

			JSONObject map = null;
			// The flag passed to loadContent depends on the Android SDK level and is true only up
			// to level 8.
			if (Build.VERSION.SDK_INT > 8) {
				map = (JSONObject) ContentLoader.loadContent(url, false);
			} else {
				map = (JSONObject) ContentLoader.loadContent(url, true);
			}
			if (map != null) {

				// Read map values
				this.feed = (JSONArray) map.get(AppConstants.playersKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JSONArray getFeed() {
		return feed;
	}
}
