/*
 * Caches the picture, name, position and shirt-number widgets of a player row. Each is found by id
 * only on the first call to its getter and is then returned from a field.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class PlayerHolder {

    View view;
    /**
     * This field has no explicit null initializer, but as an object field it starts null anyway,
     * so getImage follows the same lazy path as the other getters.
     */
    ImageView image;
    TextView name = null;
    TextView shirtNumber = null;
    TextView position = null;

    public PlayerHolder(View base) {
        this.view = base;
    }

    public ImageView getImage() {
        if (image == null) {
            image = (ImageView) view.findViewById(R.id.imgJugadorLeft);

        }
        return image;
    }

    public TextView getName() {
        if (name == null) {
            name = (TextView) view.findViewById(R.id.txtNombreJugadorLeft);
        }
        return name;
    }

    public TextView getPosition() {
        if (position == null) {
            position = (TextView) view.findViewById(R.id.txtPosicionJugadorLeft);
        }
        return position;
    }

    public TextView getShirtNumber() {
        if (shirtNumber == null) {
            shirtNumber = (TextView) view.findViewById(R.id.txtDorsalJugadorLeft);
        }
        return shirtNumber;
    }

}
