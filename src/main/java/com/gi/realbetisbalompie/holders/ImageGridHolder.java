/*
 * Keeps a grid cell's root view, finds its single image widget by id on first request and reuses
 * the stored reference afterwards.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;

import com.gi.realbetisbalompie.R;

public class ImageGridHolder {

    View view;
    private ImageView image;

    public ImageGridHolder(View base) {
        this.view = base;
    }

    public ImageView getImage() {
        if (image == null) {
            image = (ImageView) view.findViewById(R.id.imgImageGrid);

        }
        return image;
    }

}
