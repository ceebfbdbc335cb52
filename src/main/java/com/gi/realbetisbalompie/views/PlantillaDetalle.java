/*
 * Shows one player's detail screen. The name, dorsal and description come from intent extras keyed
 * by Player constants, and the photo is cached in DataManager.bitmapCache under the photo URL's
 * last path segment. A cache miss starts an AsyncTask that downloads the file as that name plus
 * ".jpg", decodes it into the cache off the UI thread, and then sets it on the photo view. The
 * header's home button finishes the activity.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Player;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

public class PlantillaDetalle extends SherlockActivity {
	private TextView descriptionView;
	private Activity activity;
	private ImageView photoView;
	private TextView nameView;

	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fmt_jugador);
		this.activity = this;

		ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.cabecera);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        // The custom header's home button closes this screen instead of opening a home screen.
        actionBar.getCustomView().findViewById(R.id.menuImageButtonHome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    PlantillaDetalle.this.finish();
            }

        });


		String name =  getIntent().getExtras().getString(Player.NAME);
		getIntent().getExtras().getString(Player.EXTRA_INFO);
		String dorsal =  getIntent().getExtras().getString(Player.DORSAL);
		getIntent().getExtras().getString(Player.OTHER_INFO);
		final String icon =  getIntent().getExtras().getString(Player.PHOTO_URL);
		String description =  getIntent().getExtras().getString(Player.DESCRIPTION);

		descriptionView  =(TextView)findViewById(R.id.txtDescripcionJugador);
		descriptionView.setText(description);


		photoView  =(ImageView)findViewById(R.id.imgFotoJugador);
		nameView  =(TextView)findViewById(R.id.txtNombreJugador);
		nameView.setText(name);

		TextView dorsalView  =(TextView)findViewById(R.id.txtDorsalJugador);
		dorsalView.setText(dorsal);

        // The last path segment names both the cache key and the downloaded file: "x/y/p7.png"
        // gives key p7.png and file p7.png.jpg.
        String[] parts = icon.split("/");
		if (parts.length>0){
			final String fileName = parts[parts.length-1];

			// Only the key's presence is checked here, so whatever value is stored under it is
			// shown as is.
			if (DataManager.bitmapCache != null && DataManager.bitmapCache.containsKey(fileName)) {
					photoView.setImageBitmap(DataManager.bitmapCache.get(fileName));
			} else {

				new AsyncTask<Void, Void, Integer>() {
					protected Integer doInBackground(Void... params) {
						try {
							// Background thread: the cache is written here and read back in
							// onPostExecute on the UI thread; a download or URL error writes no
							// entry.
							String filePath = FileDownloader.downloadFileTo(icon, fileName+".jpg",activity).getAbsolutePath();
							DataManager.bitmapCache.put(fileName, BitmapFactory.decodeFile(filePath));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return 0;
					}

					@Override
					protected void onPostExecute(Integer result) {
						applyResult(result);
					}
					protected void applyResult(Integer result) {
						super.onPostExecute(result);
						photoView.setImageBitmap(DataManager.bitmapCache.get(fileName));
					}

				}.execute();
			}
		}




	}


	@Override
	 protected void onResume() {

		 ActionBar actionBar = getSupportActionBar();
		 ImageView buttonImg = (ImageView)actionBar.getCustomView().findViewById(R.id.menuImageButtonHome);
		 // Swaps the header's home-button image for the back-button selector, matching the
		 // finish-on-click handler.
		 buttonImg.setImageResource(R.drawable.button_back_selector);
		 super.onResume();
	 }

	@Override
	 protected void onPause() {
 		 ActionBar actionBarRef = getSupportActionBar();
 		 ImageView buttonImg = (ImageView)actionBarRef.getCustomView().findViewById(R.id.menuImageButtonHome);
		 super.onPause();
	 }
}
