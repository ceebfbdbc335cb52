/*
 * Holds a row's root view and hands out its icon, minute-description and time widgets. Each is
 * looked up by id with findViewById on its first request and then kept in a field, so later calls
 * skip the view-tree search.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class EventHolder {

    View view;

    ImageView icon = null;
    TextView minuteDescription = null;
    TextView time = null;
    TextView extraText = null;

    public EventHolder(View base) {
        this.view = base;
    }

    public ImageView getIcon() {
        // A null lookup result is not kept, so a later call searches again.
        if (icon == null) {
            icon = (ImageView) view.findViewById(R.id.ImageViewIcono);

        }
        return icon;
    }

    public TextView getMinuteDescription() {
        if (minuteDescription == null) {
            minuteDescription = (TextView) view
                    .findViewById(R.id.TextViewMinutoDescripcion);

        }
        return minuteDescription;
    }

    public TextView getTime() {
        if (time == null) {
            time = (TextView) view.findViewById(R.id.txtTime);
        }
        return time;
    }

}
