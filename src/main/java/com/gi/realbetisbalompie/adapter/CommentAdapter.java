package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Comment;
import com.gi.realbetisbalompie.holders.EventHolder;

import java.util.List;

/**
 * Binds comment rows, one row_comentario layout each, with its holder reused through the view tag.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {

	private Activity activity;

	public CommentAdapter(Activity activity, List<Comment> items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final View rowView;
		EventHolder holder;
		// A recycled row already carries its holder in the tag, so the layout is inflated only
		// once per row view.
		if (oldView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_comentario, parent, false);
			holder = new EventHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = oldView;
			holder = (EventHolder) rowView.getTag();
		}
		Comment item = getItem(position);
		bindView(rowView.getContext(), holder, item);
		return rowView;
	}

	private void bindView(Context context, EventHolder holder, Comment item) {
		String boldTitle = "<b>" + item.getText() + "</b>";
		// Appends a minute mark, so "45" is shown as "45'".
		String time = item.getMinute() + "'";
		holder.getTime().setText(time);
		// The icon is looked up by comment type. Types with no entry fall back to the "default" key.
		Integer iconResourceId = DataManager.getEventIconIds().get(
				item.getType());
		if (iconResourceId != null) {
			holder.getIcon().setImageResource(iconResourceId);
		} else {
			holder.getIcon().setImageResource(
					DataManager.getEventIconIds().get("default"));
		}
		// Html.fromHtml renders the <b> tags. The comment text is inserted unescaped, so markup in
		// it is rendered too.
		holder.getMinuteDescription().setText(Html.fromHtml(boldTitle));
	}
}
