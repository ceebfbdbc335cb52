/*
 * Caches the icon, minute-description and time widgets of a row's view, looking each one up by id
 * on first access only. The last two share their ids with EventHolder, while the icon uses its
 * own.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class GoalHolder {

    View view;

    ImageView icon = null;
    TextView minuteDescription = null;
    TextView extraText = null;
    TextView time = null;


    public GoalHolder(View base) {
        this.view = base;
    }

    public ImageView getIcon() {
        if (icon == null) {
            icon = (ImageView) view.findViewById(R.id.ImageViewGol);

        }
        return icon;
    }

    public TextView getMinuteDescription() {
        // Any getter here returns null when the view lacks that id.
        if (minuteDescription == null) {
            minuteDescription = (TextView) view.findViewById(R.id.TextViewMinutoDescripcion);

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
