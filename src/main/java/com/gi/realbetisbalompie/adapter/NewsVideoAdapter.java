/*
 * Binds a mixed list of news and video items into the same row_news_video layout. getView picks
 * bindNews or bindVideo by the item's MediaType. Both set the title and date, load a header image
 * through loadImage and attach a click listener of the matching kind. loadImage turns the image
 * URL into a cache key through NewsItem.extractName and its last path segment, then reads
 * DataManager.bitmapCache or starts a NewsImageTask. The task downloads the image off the UI
 * thread, caches the decoded bitmap under that key and posts it to the image view it was built
 * with.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.holders.NewsHolder;
import com.gi.realbetisbalompie.listeners.NewsClickListener;
import com.gi.realbetisbalompie.listeners.VideoItemClickListener;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class NewsVideoAdapter extends ArrayAdapter<NewsItem> {

	private Activity activity;
	private boolean newsOnly;

	public NewsVideoAdapter(Activity activity, int textViewResourceId,
			List<NewsItem> items, boolean newsOnly) {
		// textViewResourceId goes only to ArrayAdapter. getView inflates row_news_video itself, so
		// that id never drives inflation here.
		super(activity, textViewResourceId, items);
		this.activity = activity;
		this.newsOnly = newsOnly;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final View rowView;
		NewsHolder holder;
		if (oldView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_news_video, parent, false);
			holder = createHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = oldView;
			holder = (NewsHolder) rowView.getTag();
		}
		NewsItem item = getItem(position);
		// Items whose type is neither News nor Video fall through both branches, and the row is
		// returned as it was inflated or recycled.
		if (item.getType() == NewsItem.MediaType.News) {
			bindNews(rowView, holder, item, parent, activity);
		} else if (item.getType() == NewsItem.MediaType.Video) {
			bindVideo(rowView, holder, item, parent);
		}
		return rowView;
	}

	private NewsHolder createHolder(View rowView) {
		return new NewsHolder(rowView);
	}

	private void bindNews(View rowView, NewsHolder holder, NewsItem item,
			ViewGroup parent, Activity activity) {
		// A news row's image source comes from the news thumbnail. A video row's comes from the
		// thumbnail.
		String imageUrl = item.getNewsThumbnail();
		loadImage(item, imageUrl, holder.getHeader());
		holder.getTitle().setText(item.getTitle());
		holder.getDate().setText(item.getFormattedDate());
		rowView.setOnClickListener(new NewsClickListener(item));
	}

	private void bindVideo(View rowView, NewsHolder holder, NewsItem item,
			ViewGroup parent) {
		String url = item.getThumbnail();
		loadImage(item, url, holder.getHeader());
		holder.getTitle().setText(item.getTitle());
		holder.getDate().setText(item.getFormattedDate());
		// The video listener also receives the header image view, which the news listener does not
		// get.
		rowView.setOnClickListener(new VideoItemClickListener(item, holder
				.getHeader()));
	}

	private void loadImage(NewsItem newsItem, String imageUrl,
			ImageView imageView) {

		// If the item, the URL or the view is null, image loading is skipped and the view keeps
		// its current bitmap.
		if (newsItem != null && imageUrl != null && imageView != null) {
			String logoUrl = newsItem.extractName(imageUrl);
			if (logoUrl != null) {
				String[] split = logoUrl.split("/");
				if (split.length > 0) {
					final String fileName = split[split.length - 1];
					// A present key is shown as stored. Only a missing key starts a download.
					if (DataManager.bitmapCache != null
							&& DataManager.bitmapCache
									.containsKey(fileName)) {
						imageView.setImageBitmap(DataManager.bitmapCache.get(fileName));
					} else {
						NewsImageTask task = new NewsImageTask(imageView,
								imageUrl, fileName);
						task.execute();
					}
				}
			}
		}
	}

	public class NewsImageTask extends AsyncTask<Void, Void, Boolean> {
		private ImageView image;
		private String fileName;
		private String url;

		public NewsImageTask(ImageView image, String url, String fileName) {
			this.image = image;
			this.url = url;
			this.fileName = fileName;
		}

		protected Boolean doInBackground(Void... parameters) {
			try {
				// The file is saved under the cache key itself, with no added extension. Download
				// and IO errors are printed, and the task still returns true.
				File downloadFileTo = FileDownloader.downloadFileTo(url,
						fileName, activity);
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
			if (image != null) {
				image.post(new Runnable() {
					public void run() {
						// The cache is read on the UI thread. If the download failed, the key may
						// be absent, and the view then gets a null bitmap and shows nothing.
						image.setImageBitmap(DataManager.bitmapCache.get(fileName));
					}
				});
			}
			ProgressDialogHelper.dismiss();
		}
	}
}
