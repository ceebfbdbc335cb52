/*
 * Wraps a root view and exposes its image, date, match-name and minute widgets. Each getter
 * searches the view tree by id only while its field is still null, then keeps returning the stored
 * reference.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class Goal3DHolder {

    View view;
    ImageView image = null;
    TextView date = null;
    TextView matchName = null;
    TextView minute = null;

    public Goal3DHolder(View base) {
        this.view = base;
    }

    public ImageView getImage() {
        if (image == null) {
            // The image is found under the same id that PlayerHolder uses for its picture.
            image = (ImageView) view.findViewById(R.id.imgJugadorLeft);

        }
        return image;
    }

    public TextView getDate() {
        if (date == null) {
            date = (TextView) view.findViewById(R.id.txtDateGol3D);
        }
        return date;
    }

    public TextView getMatchName() {
        if (matchName == null) {
            matchName = (TextView) view.findViewById(R.id.txtNombrePartido);
        }
        return matchName;
    }

    public TextView getMinute() {
        if (minute == null) {
            minute = (TextView) view.findViewById(R.id.txtMinutoGol3D);
        }
        return minute;
    }

}
