/*
 * Fills a grid with thumbnails from a list of GalleryData, with cells a third of the screen width.
 * getView either draws a bitmap already held in the shared static DataManager.bitmapCache or
 * starts a ThumbnailLoadTask. That task downloads the file, decodes it into the same cache under
 * the same key, and draws it only if the cell still waits for that key. The key is the last path
 * segment of the thumbnail URL, and the ImageView tag carries it from getView to the task. When
 * clickable, tapping a cell that has a thumbnail passes its position to GalleryClickListener.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.GalleryData;
import com.gi.realbetisbalompie.holders.ImageGridHolder;
import com.gi.realbetisbalompie.listeners.GalleryClickListener;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private Activity activity;
	private List<GalleryData> items;
	/**
	 * Only when true are cells given a click listener, and then only for items with a thumbnail
	 * URL.
	 */
	private boolean clickable;

	public GalleryAdapter(Activity activity, List<GalleryData> items, boolean clickable) {
		this.activity = activity;
		this.items = items;
		this.clickable = clickable;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so items may be null.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder = null;

		if (convertView == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Cell size is computed only when a new cell is inflated. With widthPixels 1080, (1080
			// - 20) / 3.0 gives 353.33, cast to 353 wide, and (1080 - 20) / 4.0 gives 265 high.
			float anchura = ((metrics.widthPixels - 20) / 3.0F);
			float altura = ((metrics.widthPixels - 20) / 4.0F);

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.grid_image, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams((int) anchura, (int) altura));

			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridHolder) convertView.getTag();
		}

		// Content is bound on every call, so a recycled cell shows its new position's image and
		// opens that position.
		if (items != null) {

			GalleryData item = items.get(position);
			
			String nombreImagen = null;
			// A null thumbnail URL gives no parts, so the cell is left blank. "a/b/" splits to
			// ["a","b"] because trailing empty parts are dropped, which gives the key "b".
			String[] urlImagen = item.getThumbUrl() != null ? item.getThumbUrl().split("/") : new String[0];
			// The cell remembers which image it waits for, so a late task for an earlier position
			// leaves it alone.
			holder.getImage().setTag(null);
			holder.getImage().setImageBitmap(null);

			if (urlImagen.length > 0) {
				nombreImagen = urlImagen[urlImagen.length - 1];
				holder.getImage().setTag(nombreImagen);

				// A cached bitmap that is missing or has been recycled cannot be drawn, so it is
				// downloaded again.
				if (DataManager.bitmapCache != null && DataManager.bitmapCache.containsKey(nombreImagen) && DataManager.bitmapCache.get(nombreImagen) != null && !DataManager.bitmapCache.get(nombreImagen).isRecycled()) {
					holder.getImage().setImageBitmap(DataManager.bitmapCache.get(nombreImagen));
				} else {
					new ThumbnailLoadTask(holder.getImage(), item.getThumbUrl(), nombreImagen).execute();
				}
			}
			
            if (clickable && item.getThumbUrl() != null) {
                convertView.setOnClickListener(new GalleryClickListener(activity, position));
            }
		}

		return convertView;
	}

	private ImageGridHolder createViewHolder(View v) {
		return new ImageGridHolder(v);
	}

	public class ThumbnailLoadTask extends AsyncTask<Void, Void, Boolean> {

		private String url;
		private ImageView imageView;
		private String fileName;

		public ThumbnailLoadTask(ImageView imageView, String url, String nombreActual) {
			this.imageView = imageView;
			this.url = url;
			this.fileName = nombreActual;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				// Runs off the main thread; the download is saved under the same key that is used
				// for the cache.
				File newFile = FileDownloader.downloadFileTo(url, fileName, activity);
				String imagePath = newFile.getAbsolutePath();
				// The decoded bitmap is stored even when decoding returns null, and the check in
				// getView then treats that entry as absent.
				DataManager.bitmapCache.put(fileName, BitmapFactory.decodeFile(imagePath));

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// The result is true whether or not the download worked, so onPostExecute runs the
			// same way in both cases.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showThumbnail(result);
		}

		protected void showThumbnail(Boolean result) {
			super.onPostExecute(result);
			imageView.post(new Runnable() {
				public void run() {
					// Compares against the tag set in getView, so a recycled cell that now waits
					// for another key keeps its image.
					if (fileName.equals(imageView.getTag())) {
						imageView.setImageBitmap(DataManager.bitmapCache.get(fileName));
					}
				}
			});
			// Dismissed after each thumbnail task, whichever one finishes.
			ProgressDialogHelper.dismiss();
		}

	}

}
