/*
 * Passes a tweet row's view to TwitterWrapperBase and, through five overrides, supplies the
 * resource ids of the profile image, message, nick, user-name and date widgets within that view.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;

import com.gi.realbetisbalompie.R;
import com.gi.twitterlibrary.wrapper.TwitterWrapperBase;

public class TweetHolder extends TwitterWrapperBase {

    public TweetHolder(View view) {
        // The view goes only to the base class; this subclass keeps no fields of its own.
        super(view);

    }

    @Override
    protected Integer getThumbnailViewId() {
        return R.id.ImageViewTwitterProfile;
    }

    @Override
    protected Integer getTextViewId() {
        return R.id.TextViewTwitterMessage;
    }

    @Override
    protected Integer getAuthorViewId() {
        return R.id.TextViewTwitterNick;
    }

    @Override
    protected Integer getUsernameViewId() {
        return R.id.TextViewTwitterUserName;
    }

    @Override
    protected Integer getDateViewId() {
        return R.id.TextViewTwitterDate;
    }

}
