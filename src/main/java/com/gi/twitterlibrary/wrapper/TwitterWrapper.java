/*
 * Supplies the five child view ids of the library's tweet row to TwitterWrapperBase, which looks
 * each view up in the row and keeps it.
 */
package com.gi.twitterlibrary.wrapper;

import android.view.View;

import com.gi.twitterlibrary.R;

/**
 * Wrapper for the library's own tweet row, row_twitter.
 */
public class TwitterWrapper extends TwitterWrapperBase {

	/**
	 * base must be inflated from a layout holding these ids, or the base class lookups return
	 * null.
	 */
	public TwitterWrapper(View base) {
		super(base);
	}

	@Override
	protected Integer getThumbnailViewId() {
		return R.id.imgThumbnail;
	}

	@Override
	protected Integer getTextViewId() {
		return R.id.txtText;
	}

	@Override
	protected Integer getAuthorViewId() {
		return R.id.txtAuthor;
	}

	@Override
	protected Integer getUsernameViewId() {
		return R.id.txtUsername;
	}

	@Override
	protected Integer getDateViewId() {
		return R.id.txtDate;
	}
}
