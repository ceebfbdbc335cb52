/*
 * Opens the full-size gallery screen when a view is clicked, passing the index of the chosen
 * image.
 */
package com.gi.realbetisbalompie.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gi.realbetisbalompie.views.GalleryBig;

public class GalleryClickListener implements View.OnClickListener {
    Context context;
    int position;

    /**
     * The position is fixed when the listener is created, so the listener for each item has to be
     * made with that item's own index.
     */
    public GalleryClickListener(Context context, int position) {
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, GalleryBig.class);
        // The receiving screen reads the index under the "image_selected" key.
        intent.putExtra("image_selected", position);
        context.startActivity(intent);
    }
}
