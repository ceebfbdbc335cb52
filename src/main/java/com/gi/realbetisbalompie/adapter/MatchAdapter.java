/*
 * Fills one match row per Game with team names, status text from DataManager.getStatusText, an
 * optional group label, scores, team badges and a date header. Badges come first from
 * DataManager.getTeamBadgeIds, keyed by team id. Without an entry, the row tries
 * DataManager.thumbnailCache, keyed by a file name taken from the badge URL, and otherwise calls
 * loadBadge. bindDateHeader reads the previous item through getItem, so the headers depend on the
 * adapter's list order. Each bind attaches a fresh MatchClickListener that opens MatchActivity for
 * that match.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gi.realbetisbalompie.MatchActivity;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.holders.MatchHolder;

import java.util.List;

public class MatchAdapter extends ArrayAdapter<Game> {

	private Activity activity;

	public MatchAdapter(Activity activity, List<Game> items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final View rowView;
		MatchHolder holder;
		if (oldView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_partido, parent, false);
			holder = new MatchHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = oldView;
			holder = (MatchHolder) rowView.getTag();
		}
		Game item = getItem(position);
		bindDateHeader(position, holder, item);
		holder.getLocalTeam().setText(item.getLocalTeamName());
		holder.getVisitorTeam().setText(item.getVisitorTeamName());
		holder.getDate().setText(DataManager.getStatusText(activity, item));
		final String group = item.getGroup();
		// The group is hidden when null, empty or the literal text "null". It must be set in both
		// branches because rows are recycled.
		if (group != null && group.length() > 0 && !group.equals("null")) {
			holder.getGroup().setText(item.getGroup());
			holder.getGroup().setVisibility(View.VISIBLE);
		} else {
			holder.getGroup().setVisibility(View.GONE);
		}
		holder.getLocalScore().setText(item.getLocalScore());
		holder.getVisitorScore().setText(item.getVisitorScore());
		// Badges are looked up as bundled resources, keyed by the local and the visitor team id.
		Integer localBadgeId = DataManager.getTeamBadgeIds().get(
				item.getLocalTeamId());
		Integer visitorBadgeId = DataManager.getTeamBadgeIds().get(
				item.getVisitorTeamId());
		if (localBadgeId != null) {
			holder.getLocalShirt().setImageResource(localBadgeId);
		} else {
			// The thumbnail key is the second-to-last path segment plus .png, so a URL a/b/c.gif
			// gives b.png. At least two segments are needed, so a URL with no slash goes straight
			// to loadBadge.
			String[] split = item.getLocalBadgeUrl().split("/");
			if (split.length > 1) {
				String fileName = split[split.length - 2] + ".png";
				if (DataManager.thumbnailCache.containsKey(fileName)) {
					holder.getLocalShirt().setImageBitmap(
							DataManager.thumbnailCache.get(fileName));
				} else {
					loadBadge(holder, item, true);
				}
			} else {
				loadBadge(holder, item, true);
			}
		}
		if (visitorBadgeId != null) {
			holder.getVisitorShirt().setImageResource(visitorBadgeId);
		} else {
			// The visitor badge uses the same order as the local one: bundled id first, then the
			// thumbnail cache, then loadBadge.
			String[] split = item.getVisitorBadgeUrl().split("/");
			if (split.length > 1) {
				String fileName = split[split.length - 2] + ".png";
				if (DataManager.thumbnailCache.containsKey(fileName)) {
					holder.getVisitorShirt().setImageBitmap(
							DataManager.thumbnailCache.get(fileName));
				} else {
					loadBadge(holder, item, false);
				}
			} else {
				loadBadge(holder, item, false);
			}
		}
		rowView.setOnClickListener(new MatchClickListener(item));
		return rowView;
	}

	private void loadBadge(MatchHolder holder, Game item, boolean local) {
		// Only reads the values; no remote badge is loaded here
		if (local) {
			holder.getLocalShirt();
			item.getLocalBadgeUrl();
		} else {
			holder.getVisitorShirt();
			item.getVisitorBadgeUrl();
		}
	}

	public class MatchClickListener implements View.OnClickListener {

		private Game match;

		public MatchClickListener(Game match) {
			this.match = match;
		}

		@Override
		public void onClick(View view) {
			// A null match makes the tap do nothing.
			if (match != null) {
				Intent intent = new Intent(activity, MatchActivity.class);
				// The match, round and championship ids travel under the keys extra_matchid,
				// extra_roundid and extra_competition. Any screen that reads them must use the
				// same key strings.
				intent.putExtra("extra_matchid", match.getMatchId());
				intent.putExtra("extra_roundid", match.getRoundId());
				intent.putExtra("extra_competition", match.getChampionshipId());
				activity.startActivity(intent);
			}
		}
	}

	// Shows the date header only when the date differs from the previous row
	private void bindDateHeader(int position, MatchHolder holder, Game item) {
		final Game previousItem;
		// The first row always shows its header because it has no predecessor to compare with.
		if (position == 0) {
			holder.getDateLayout().setVisibility(View.VISIBLE);
			holder.getDay().setText(item.getFormattedDate());
			return;
		} else {
			previousItem = getItem(position - 1);
		}
		// Dates are compared as formatted strings, so two games share one header only when their
		// formatted text is equal. Example: formatted dates D1, D1, D2 show headers on rows 0 and
		// 2 and hide row 1's.
		if (previousItem.getFormattedDate().equals(item.getFormattedDate())) {
			// Hiding must be explicit, since a recycled row may still show the header of an
			// earlier item.
			holder.getDateLayout().setVisibility(View.GONE);
		} else {
			holder.getDateLayout().setVisibility(View.VISIBLE);
			holder.getDay().setText(item.getFormattedDate());
		}
	}
}
