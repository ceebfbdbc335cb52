/*
 * Click handler that opens the VideoReproductor activity with the item's video URL. It starts the
 * activity from the context of the image view it was built with, not from the view that was
 * clicked.
 */
package com.gi.realbetisbalompie.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.views.VideoReproductor;

/**
 * Opens the player on a video item's link (the Atom entry's alternate link).
 */
public class VideoItemClickListener implements View.OnClickListener {

	private NewsItem item;
	private ImageView imageView;

	public VideoItemClickListener(NewsItem item, ImageView imageView) {
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(imageView.getContext(), VideoReproductor.class);
		// The extra key "urlVideo" must match the key the player activity reads. A null URL is
		// still put and sent.
		intent.putExtra("urlVideo", item.getVideoUrl());
		imageView.getContext().startActivity(intent);
	}
}
