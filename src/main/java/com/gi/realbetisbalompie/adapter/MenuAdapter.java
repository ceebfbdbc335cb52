/*
 * Builds side-menu rows from a list of MenuRow, reusing each inflated row view through a
 * MenuRowHolder stored as its tag. Rows come from the ArrayAdapter's own list, so getItem gives
 * the MenuRow for a position.
 */
package com.gi.realbetisbalompie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.data.MenuRow;

import java.util.List;

/**
 * Side-menu rows, each built from a MenuRow's name and icon.
 */
public class MenuAdapter extends ArrayAdapter<MenuRow> {
	
	private LayoutInflater inflater;

	public MenuAdapter(Context context, int textViewResourceId, List<MenuRow> rows) {
		super(context, textViewResourceId, rows);
		// The inflater is fetched once here and reused for every new row.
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

		MenuRow currentRow = getItem(position);
		if (currentRow != null) {
			// The icon id is applied as the logo's background, not as its image source.
			holder.getLogo().setBackgroundResource(currentRow.getIconId());
			holder.getName().setText(currentRow.getName());
		}

		return convertView;
	}

}
