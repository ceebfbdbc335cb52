/*
 * View holder for a tweet row. It keeps the row's root view, and the first call to each getter
 * finds the child by the id a subclass returns and caches it, so later calls skip the search.
 */
package com.gi.twitterlibrary.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds and keeps the views of a tweet row. Subclasses give the ids of their row layout.
 */
public abstract class TwitterWrapperBase {

	private View base;
	private ImageView image;
	private TextView text, author, username, date;

	/**
	 * base must be non-null, because every getter calls findViewById on it.
	 */
	public TwitterWrapperBase(View base) {
		this.base = base;
	}

	/**
	 * The id is unboxed for findViewById, so a subclass that returns null fails with a
	 * NullPointerException on the first lookup.
	 */
	protected abstract Integer getThumbnailViewId();

	protected abstract Integer getTextViewId();

	protected abstract Integer getAuthorViewId();

	protected abstract Integer getUsernameViewId();

	protected abstract Integer getDateViewId();

	public ImageView getImage() {
		// A null result is not kept, so if the id is missing from the row, every call searches
		// again and returns null.
		if (image == null) {
			image = (ImageView) base.findViewById(getThumbnailViewId());
		}
		return image;
	}

	public TextView getText() {
		if (text == null) {
			text = (TextView) base.findViewById(getTextViewId());
		}
		return text;
	}

	public TextView getAuthor() {
		if (author == null) {
			author = (TextView) base.findViewById(getAuthorViewId());
		}
		return author;
	}

	public TextView getUsername() {
		if (username == null) {
			username = (TextView) base.findViewById(getUsernameViewId());
		}
		return username;
	}

	public TextView getDate() {
		if (date == null) {
			date = (TextView) base.findViewById(getDateViewId());
		}
		return date;
	}
}
