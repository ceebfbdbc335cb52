package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.network.ContentLoader;

public class FeedLoader {

	private String url;
	private b.a.a.a_2 feed;

	public FeedLoader(String url) {

		this.url = url;

		// Any failure is only logged, and getFeed then returns null.
		try {

			b.a.a.c map = null;
			// API levels above 8 pass false and older ones pass true to loadContent.
			if (Build.VERSION.SDK_INT > 8) {
				map = (b.a.a.c) ContentLoader.loadContent(url, false);
			} else {
				map = (b.a.a.c) ContentLoader.loadContent(url, true);
			}
			if (map != null) {

				// Read map values
				this.feed = (b.a.a.a_2) map.get(AppConstants.playersKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public b.a.a.a_2 getFeed() {
		return feed;
	}
}
