package com.gi.twitterlibrary.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the stored link in the browser when clicked.
 */
public class GoToURLListener implements View.OnClickListener {

	private String url;

	public GoToURLListener(String url) {
		this.url = url;
	}

	public void onClick(View v) {
		v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
	}
}
