/*
 * Fills one standings row per Standing with the position number, the team and the played, won,
 * drawn, lost, goals and points columns. A group header appears above any row whose group is set
 * and differs from the previous row's group. A row outside any group gets a background on its
 * position cell, chosen from the row's index and the total count.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.data.Standing;
import com.gi.realbetisbalompie.holders.StandingsHolder;

import java.util.List;

public class StandingsAdapter extends ArrayAdapter<Standing> {

	private Activity activity;

	public StandingsAdapter(Activity activity, List<Standing> items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final View rowView;
		StandingsHolder holder;
		if (oldView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_clasificacion, parent,
					false);
			holder = new StandingsHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = oldView;
			holder = (StandingsHolder) rowView.getTag();
		}
		Standing item = getItem(position);
		// isGroup ends true only for a non-null group other than the text "null". Grouped rows
		// never get position colours.
		boolean isGroup = false;
		String group = item.getGroup();
		if (group != null) {
			String prevGroup = null;
			// At position 0, getItem(-1) throws. prevGroup stays null, so a grouped first row
			// gets a header.
			try {
				prevGroup = getItem(position - 1).getGroup();
			} catch (Exception ex) {
			}
			isGroup = !group.equals("null");
			// Example: groups A, A, B show headers on the first and third rows only.
			if (!group.equals("null")
					&& (prevGroup == null || !prevGroup
							.equals(group))) {
				holder.getHeader().setVisibility(View.VISIBLE);
				TextView tvGroupName = (TextView) holder.getHeader().findViewById(
						R.id.txtGroupName);
				tvGroupName.setText("Grupo " + group);
				tvGroupName.setVisibility(View.VISIBLE);
			} else {
				holder.getHeader().setVisibility(View.GONE);
			}
		} else {
			holder.getHeader().setVisibility(View.GONE);
		}
		// The position is the list index plus one, so the data must arrive already sorted.
		holder.getPos().setText(String.valueOf(position + 1));
		if (!isGroup) {
			// With 20 ungrouped rows, indexes 0-3 get blue, 4-5 yellow, 18-19 red and the rest no
			// colour. The checks run in order, so with only five rows the first two branches cover
			// every index and none turns red.
			if (position < 4) {
				holder.getPos().setBackgroundColor(
						getContext().getResources().getColor(
								R.color.color_blue_standing));
			} else if (position >= 4 && position < 6) {
				holder.getPos().setBackgroundColor(
						getContext().getResources().getColor(
								R.color.color_yellow_standing));
			} else if (position >= getCount() - 2) {
				holder.getPos().setBackgroundColor(
						getContext().getResources().getColor(
								R.color.color_red_standing));
			} else {
				// Zero clears any colour left from a recycled row.
				holder.getPos().setBackgroundColor(0);
			}
		} else {
			holder.getPos().setBackgroundColor(0);
		}
		holder.getTeam().setText(item.getTeam());
		holder.getPlayed().setText(item.getPlayed());
		holder.getWon().setText(item.getWon());
		holder.getDrawn().setText(item.getDrawn());
		holder.getLost().setText(item.getLost());
		holder.getGoalsFor().setText(item.getGoalsFor());
		holder.getGoalsAgainst().setText(item.getGoalsAgainst());
		holder.getPoints().setText(item.getPoints());
		return rowView;
	}

}
