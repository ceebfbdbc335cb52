/*
 * Lists Video rows, each with a thumbnail, a reformatted date, the match name and a
 * minute-and-scorer line, and opens a player activity when a row is tapped. getView reuses rows
 * through Goal3DHolder and passes binding to bindRow. bindRow takes the thumbnail from the shared
 * static DataManager.bitmapCache when its key is present. Otherwise it starts an ImageLoadTask
 * that downloads the file, caches the decoded bitmap and sets it as the view background. Each tap
 * goes through VideoClickListener, which starts VideoReproductor with the video URL as an intent
 * extra.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Video;
import com.gi.realbetisbalompie.holders.Goal3DHolder;
import com.gi.realbetisbalompie.network.FileDownloader;
import com.gi.realbetisbalompie.views.VideoReproductor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class VideoListAdapter extends ArrayAdapter<Video> {
	
	String TAG = "ArrayAdapterVideos3d";
	private Activity activity;
	/**
	 * Written by every ImageLoadTask from its background thread, so it holds the path from
	 * whichever download set it last.
	 */
	private String imagePath;

	/**
	 * The activity serves as the superclass context and is also used to inflate rows, read
	 * resources and build the player intent.
	 */
	public VideoListAdapter(final Activity activity, int textViewResourceId, List<Video> videoEntries, View cabeceraListaVideos) {
		super(activity, textViewResourceId, videoEntries);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Goal3DHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_gol, parent, false);

			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Goal3DHolder) convertView.getTag();
		}

		Video currentVideo = getItem(position);
		bindRow(convertView.getContext(), holder, currentVideo, position);

		// The listener is rebuilt on every bind so a recycled row opens the video it now shows.
		// The video URL is what reaches the player as "urlVideo".
		convertView.setOnClickListener(new VideoClickListener(currentVideo.getVideoUrl(), holder.getImage(), activity));
		return convertView;
	}

	private Goal3DHolder createViewHolder(View v) {
		return new Goal3DHolder(v);
	}

	private void bindRow(Context context, Goal3DHolder holder, Video video, int position) {

		String nombreImagen = null;
		// The cache key is the last path segment of the thumbnail URL: "a/b/c.jpg" gives "c.jpg". A
		// thumbnail URL made only of slashes splits to zero parts and shows no image.
		String[] urlImagen = video.getThumbnailUrl().split("/");

		if (urlImagen.length > 0) {
			nombreImagen = urlImagen[urlImagen.length - 1];
			// A present key is enough here. The cached value is wrapped as it is in a
			// BitmapDrawable and set as the background, not as the image source.
			if (DataManager.bitmapCache != null && DataManager.bitmapCache.containsKey(nombreImagen)) {

				final Resources res = activity.getResources();
				final BitmapDrawable bmpDraw = new BitmapDrawable(res, DataManager.bitmapCache.get(nombreImagen));
				holder.getImage().setBackgroundDrawable(bmpDraw);

			} else {
				new ImageLoadTask(holder.getImage(), video.getThumbnailUrl(), nombreImagen).execute();
			}
		}

		// Reorders a year-month-day date into day/month/year
		String fecha1 = video.getDate();
		// For "2012-05-20 18:00", the first part "2012-05-20" becomes "2012/05/20", splits into
		// three parts and shows as "20/05/2012". A string made only of spaces splits to no parts
		// and is shown unchanged.
		String[] fecha = fecha1.split(" ");
		if (fecha.length > 0) {
			String sfecha = fecha[0];
			sfecha = sfecha.replace("-", "/");
			String sfecha2 = "";
			String[] final1 = sfecha.split("/");
			// Dates with fewer than three parts are shown with their dashes turned into slashes
			// but otherwise unchanged.
			if (final1.length >= 3) {
				sfecha2 = final1[2] + "/" + final1[1] + "/" + final1[0];

			} else {
				sfecha2 = sfecha;
			}
			holder.getDate().setText(sfecha2);

		} else {
			holder.getDate().setText(fecha1);
		}

		holder.getMatchName().setText(video.getMatch());

		// Produces text of the form "Min. " plus the minute, a space and the short scorer name.
		holder.getMinute().setText("Min. " + video.getMinute()  + " " + video.getShortScorer());

	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Boolean> {

		private String url;
		private ImageView imageView;
		private String fileName;

		public ImageLoadTask(ImageView imageView, String url, String nombreActual) {
			this.imageView = imageView;
			this.url = url;
			this.fileName = nombreActual;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				File newFile = FileDownloader.downloadFileTo(url, fileName, activity);
				imagePath = newFile.getAbsolutePath();
				// The bitmap goes into the shared cache under the same key that bindRow looks up,
				// so later rows with that thumbnail skip the download.
				DataManager.bitmapCache.put(fileName, BitmapFactory.decodeFile(imagePath));

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Always true, even after a caught download error.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showImage(result);
		}

		protected void showImage(Boolean result) {
			super.onPostExecute(result);
			imageView.post(new Runnable() {
				public void run() {
					// Reads the cache on the view's thread after the download and sets whatever
					// the key holds as the background.
					final Resources res = activity.getResources();
					final BitmapDrawable bmpDraw = new BitmapDrawable(res, DataManager.bitmapCache.get(fileName));
					imageView.setBackgroundDrawable(bmpDraw);
				}
			});

		}

	}
	
	public class VideoClickListener implements View.OnClickListener {

		String url;
		Activity activity;

		public VideoClickListener(String url, ImageView image, final Activity activity) {
			this.url = url;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Tapping a row whose video has no URL does nothing.
			if (url != null) {
				openPlayer(url);
			}
		}

		private void openPlayer(String url) {

			Intent openPlayerIntent = new Intent(activity, VideoReproductor.class);
			openPlayerIntent.putExtra("urlVideo", url);
			// The intent is built with the stored activity but started through the adapter's own
			// context, which is the activity passed to the constructor.
			getContext().startActivity(openPlayerIntent);

		}

	}
	
}
