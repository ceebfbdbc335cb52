/*
 * Fills one row per Player with a photo, name, optional shirt number and position, and opens
 * PlantillaDetalle with the player's fields on tap. getView reads the player from the list kept in
 * players, which is the same list handed to ArrayAdapter. The photo comes from
 * DataManager.bitmapCache under the URL's last path segment or from a SquadImageTask. That task
 * downloads the file off the UI thread, caches the decoded bitmap and sets it only if the image
 * view's tag still names that file. All values the click listener sends are captured as final
 * locals when the row is bound.
 */
package com.gi.realbetisbalompie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.gi.realbetisbalompie.data.Player;
import com.gi.realbetisbalompie.holders.PlayerHolder;
import com.gi.realbetisbalompie.network.FileDownloader;
import com.gi.realbetisbalompie.views.PlantillaDetalle;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class SquadAdapter extends ArrayAdapter<Player> {

	private Activity activity;
	private List<Player> players;

	public SquadAdapter(Activity activity, List<Player> items) {
		// getView inflates row_plantilla itself, so the -1 resource id never drives inflation
		// here.
		super(activity, -1, items);
		this.activity = activity;
		this.players = items;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// This indexes players directly rather than through getItem, so players and the adapter's
		// list must stay the same list.
		Player dataItem = players.get(pos);
		final String name = dataItem.getName();
		final String nationality = dataItem.getNationality();
		final String position = dataItem.getPosition();
		final String birthdate = dataItem.getBirthDate();
		final String photoUrl = dataItem.getPhotoUrl();
		final String height = dataItem.getHeight();
		final String shirtNumber = dataItem.getShirtNumber();
		final View rowView;
		PlayerHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_plantilla, parent, false);
			// The tag gets one PlayerHolder, while binding on this pass uses a second holder built
			// from the same row. Later reuses bind through the tagged holder.
			rowView.setTag(new PlayerHolder(rowView));
			holder = createHolder(rowView);
		} else {
			rowView = convertView;
			holder = (PlayerHolder) rowView.getTag();
		}
		// photoUrl must be non-null here, since split is called on it. A URL ending in /p/7.png
		// caches under 7.png.
		String[] split = photoUrl.split("/");
		if (split.length > 0) {
			final String fileName = split[split.length - 1];
			// The row remembers which photo it waits for, so a late task for an earlier player
			// leaves a reused row alone.
			holder.getImage().setTag(fileName);
			if (DataManager.bitmapCache != null
					&& DataManager.bitmapCache.containsKey(fileName)) {
				holder.getImage().setImageBitmap(
						DataManager.bitmapCache.get(fileName));
			} else {
				// Clearing the image keeps a reused row from showing the previous player's photo
				// until the download lands.
				holder.getImage().setImageBitmap(null);
				SquadImageTask task = new SquadImageTask(holder.getImage(),
						photoUrl, fileName);
				task.execute();
			}
		}
		holder.getName().setText(name);
		// A null or empty shirt number hides the field. Otherwise the field is set visible again,
		// because the row may be recycled from a hidden one.
		if (shirtNumber != null && !shirtNumber.equals("")) {
			holder.getShirtNumber().setText(shirtNumber);
			holder.getShirtNumber().setVisibility(View.VISIBLE);
		} else {
			holder.getShirtNumber().setVisibility(View.GONE);
		}
		holder.getPosition().setText(position);
		final String imageUrl = dataItem.getImageUrl();
		final String description = dataItem.getDescription();
		// The detail screen gets name, nationality, shirt number, position, birth date, height,
		// photo URL and description.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, PlantillaDetalle.class);
				intent.putExtra(Player.NAME, name);
				intent.putExtra(Player.NATIONALITY, nationality);
				intent.putExtra(Player.SHIRT_NUMBER, shirtNumber);
				intent.putExtra(Player.POSITION, position);
				intent.putExtra(Player.BIRTH_DATE, birthdate);
				intent.putExtra(Player.HEIGHT, height);
				// The PHOTO_URL extra carries getImageUrl, not the photoUrl shown in the row.
				intent.putExtra(Player.PHOTO_URL, imageUrl);
				intent.putExtra(Player.DESCRIPTION, description);
				activity.startActivity(intent);
			}
		});
		return rowView;
	}

	private PlayerHolder createHolder(View rowView) {
		return new PlayerHolder(rowView);
	}

	public class SquadImageTask extends AsyncTask<Void, Void, Boolean> {
		private ImageView image;
		private String fileName;
		private String url;

		public SquadImageTask(ImageView image, String url, String fileName) {
			this.image = image;
			this.url = url;
			this.fileName = fileName;
		}

		protected Boolean doInBackground(Void... parameters) {
			try {
				// The file is saved under the bare file name. Download and IO errors are printed,
				// and the task still returns true.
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
			image.post(new Runnable() {
				public void run() {
					// Example: a row tagged 3.png is reused for 9.png before 3.png arrives. This
					// check then skips the row, and 3.png stays cached for later binds.
					if (fileName.equals(image.getTag())) {
						image.setImageBitmap(DataManager.bitmapCache.get(fileName));
					}
				}
			});
			ProgressDialogHelper.dismiss();
		}
	}
}
