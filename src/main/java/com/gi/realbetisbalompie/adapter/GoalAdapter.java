/*
 * Fills goal rows with the minute, a bold description and a goal image, and makes each row play
 * its goal's video on tap. getView reuses a GoalHolder stored in the row's tag, binds the text and
 * calls loadImage. loadImage either shows a bitmap from DataManager.bitmapCache or starts a
 * GoalImageTask. The task downloads the file off the UI thread and stores the decoded bitmap in
 * the shared cache under the URL's last path segment. It then sets that bitmap on the row only if
 * the row still waits for that name. Each bind attaches a new VideoClickListener, so a reused row
 * opens the video of the goal it shows now.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Goal;
import com.gi.realbetisbalompie.holders.GoalHolder;
import com.gi.realbetisbalompie.network.FileDownloader;
import com.gi.realbetisbalompie.views.VideoReproductor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Goal rows show an image downloaded from the goal's image URL. Tapping a row opens the video
 * URL in VideoReproductor.
 */
public class GoalAdapter extends ArrayAdapter<Goal> {

	private Activity activity;
	private static final String TAG = GoalAdapter.class.getSimpleName();

	public GoalAdapter(Activity activity, List<Goal> items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final View rowView;
		GoalHolder holder;
		if (oldView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_gol3d, parent, false);
			holder = new GoalHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = oldView;
			holder = (GoalHolder) rowView.getTag();
		}
		Goal item = getItem(position);
		bindView(rowView.getContext(), holder, item);
		rowView.setOnClickListener(new VideoClickListener(item.getVideoUrl()));
		return rowView;
	}

	private void bindView(Context context, GoalHolder holder, Goal item) {
		String boldTitle = "<b>" + item.getDescription() + "</b>";
		// The minute gets an apostrophe, so a minute of 67 shows as 67'.
		String time = item.getMinute() + "'";
		ImageView icon = holder.getIcon();
		loadImage(item.getImageUrl(), icon);
		holder.getTime().setText(time);
		holder.getMinuteDescription().setText(Html.fromHtml(boldTitle));
	}

	private void loadImage(String url, ImageView icon) {
		// The cache key is the last path segment, so a URL ending in /g/12.jpg gives 12.jpg.
		// String.split drops trailing empty strings, so a URL ending in a slash yields the segment
		// before that slash.
		String[] split = url.split("/");
		if (split.length > 0) {
			String fileName = split[split.length - 1];
			// The row remembers which image it waits for, so a late task for an earlier item
			// leaves a reused row alone.
			icon.setTag(fileName);
			// A cached entry is used only when it is present, non-null and not recycled. Any other
			// case starts a fresh download.
			if (DataManager.bitmapCache != null
					&& DataManager.bitmapCache.containsKey(fileName)
					&& DataManager.bitmapCache.get(fileName) != null
					&& !DataManager.bitmapCache.get(fileName).isRecycled()) {
				icon.setImageBitmap(DataManager.bitmapCache.get(fileName));
			} else {
				// Clearing the bitmap keeps a recycled row from showing the previous goal's image
				// while the download runs.
				icon.setImageBitmap(null);
				GoalImageTask task = new GoalImageTask(icon, url, fileName);
				task.execute();
			}
		}
	}

	public class GoalImageTask extends AsyncTask<Void, Void, Boolean> {
		private ImageView icon;
		private String fileName;
		private String url;

		public GoalImageTask(ImageView icon, String url, String fileName) {
			this.icon = icon;
			this.url = url;
			this.fileName = fileName;
		}

		protected Boolean doInBackground(Void... parameters) {
			try {
				// The file is saved as the cache key plus .jpg, while the bitmap is cached under
				// the bare key. Download and IO errors are printed, and the task still returns
				// true.
				File downloadFileTo = FileDownloader.downloadFileTo(url,
						fileName + ".jpg", activity);
				String filePath = downloadFileTo.getAbsolutePath();
				DataManager.bitmapCache.put(fileName,
						BitmapFactory.decodeFile(filePath));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			icon.post(new Runnable() {
				public void run() {
					// Example: a row bound to a.jpg is reused for b.jpg before a.jpg arrives. The
					// tag now reads b.jpg, so this run leaves the row unchanged, while a.jpg still
					// lands in the cache for later binds.
					if (fileName.equals(icon.getTag())) {
						icon.setImageBitmap(DataManager.bitmapCache.get(fileName));
					}
				}
			});
			// This is called once for each finished task, whether or not the image arrived.
			ProgressDialogHelper.dismiss();
		}
	}

	public class VideoClickListener implements View.OnClickListener {

		private String url;

		public VideoClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			// Rows whose video URL is null ignore taps.
			if (url != null) {
				openVideo(url);
			}
		}

		private void openVideo(String url) {
			Intent intent = new Intent(activity, VideoReproductor.class);
			intent.putExtra("urlVideo", url);
			activity.startActivity(intent);
		}
	}

}
