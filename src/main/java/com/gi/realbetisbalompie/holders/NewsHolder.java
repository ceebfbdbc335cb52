/*
 * Holds a row's root view and lazily resolves its header image, title and date widgets. Each
 * getter searches by id on its first call and stores the result in the matching field.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class NewsHolder {

    View view;

    ImageView header = null;
    ImageView secondaryImage = null;
    TextView title = null;
    TextView date = null;
    TextView extraText1 = null;
    TextView extraText2 = null;
    TextView extraText3 = null;

    public NewsHolder(View base) {
        this.view = base;
    }

    public ImageView getHeader() {
        // The lookup repeats on later calls for as long as it keeps returning null.
        if (header == null) {
            header = (ImageView) view.findViewById(R.id.ImageViewHeaderNew);
        }
        return header;
    }

    public TextView getTitle() {
        if (title == null) {
            title = (TextView) view.findViewById(R.id.TextViewNewsTitle);
        }
        return title;
    }

    public TextView getDate() {
        if (date == null) {
            date = (TextView) view.findViewById(R.id.TextViewNewsDate);
        }
        return date;
    }

}
