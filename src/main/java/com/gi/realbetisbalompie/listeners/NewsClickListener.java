/*
 * Opens the article screen when a news view is clicked, passing the item's image URL, body,
 * formatted date and title as extras.
 */
package com.gi.realbetisbalompie.listeners;

import android.content.Intent;
import android.view.View;

import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.views.NewsArticle;

public class NewsClickListener implements View.OnClickListener {
    private NewsItem newsItem;

    public NewsClickListener(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    /**
     * The values are read when the click happens, not when the listener is built, so changes made
     * to the item through its setters in between are passed on.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), NewsArticle.class);
        intent.putExtra("URL_FOTO", newsItem.getImageUrl());
        intent.putExtra("BODY", newsItem.getContent());
        // The date goes as already-formatted dd/MM/yyyy text, or as the raw date string when
        // parsing failed.
        intent.putExtra("DATE", newsItem.getFormattedDate());
        intent.putExtra("TITLE", newsItem.getTitle());
        // The view's own context starts the activity, so no context is stored in the listener.
        view.getContext().startActivity(intent);
    }
}
