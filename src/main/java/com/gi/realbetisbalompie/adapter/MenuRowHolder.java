/*
 * Holds one menu row view and finds its logo and name child views lazily, keeping each after the
 * first lookup so recycled rows skip findViewById.
 */
package com.gi.realbetisbalompie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

class MenuRowHolder {
	
	View row = null;
	ImageView logo = null;
	TextView name = null;

	public MenuRowHolder(View row) {
		this.row = row;
	}

	public ImageView getLogo() {
		if (logo == null) {
			logo = (ImageView) row.findViewById(R.id.imgRowMenuLogo);
		}
		return logo;
	}

	public TextView getName() {
		if (name == null) {
			name = (TextView) row.findViewById(R.id.txtRowMenuName);
		}
		return name;
	}

}
