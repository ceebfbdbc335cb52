package com.gi.realbetisbalompie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.data.Score;

import java.util.List;

/**
 * Side-menu rows, each built from a Score's name and a logo.
 */
public class MenuAdapter extends ArrayAdapter<Score> {
	
	private LayoutInflater inflater;

	public MenuAdapter(Context context, int textViewResourceId, List<Score> scores) {
		super(context, textViewResourceId, scores);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuRowHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_lateral_row, parent, false);
			holder = new MenuRowHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (MenuRowHolder) convertView.getTag();
		}

		Score currentScore = getItem(position);
		// A null item leaves a recycled row showing its previous content.
		if (currentScore != null) {
			// getPoints is used as a drawable resource id for the logo.
			holder.getLogo().setBackgroundResource(currentScore.getPoints());
			holder.getName().setText(currentScore.getName());
		}

		return convertView;
	}

}
