/*
 * Builds the home screen: a featured news story, a horizontal strip of further news cards, and two
 * video tiles with thumbnails. Each onResume hides the shared action bar and starts LoadHomeTask,
 * which reads the home configuration in the background. Back on the main thread it fills the views
 * found in onCreateView and wires click listeners that open a news article or a video. It also
 * starts one small download task for each thumbnail not already in DataManager.bitmapCache.
 * newsList, the thumbnail strings and videoUrl are fragment fields, so each load overwrites what
 * the previous one left.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.androidutilities.view.ViewInflater;
import com.gi.realbetisbalompie.HomeMenu;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.feed.HomeConfig;
import com.gi.realbetisbalompie.network.FileDownloader;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseHeaderFragment {
	private View rootView;
	
	private Activity activity;
	
	private LinearLayout scrollContainer;
	/**
	 * Each entry is a map whose keys date, title, content, image and thumbnail are read by the
	 * views and listeners below; the first entry becomes the featured story.
	 */
	private ArrayList<HashMap<String, Object>> newsList;
	
	private LinearLayout firstNewsLayout;
	private TextView dateText;
	private TextView titleText;
	private TextView contentText;
	
	private HorizontalScrollView newsScrollView;
	private ImageView headerImage;
	private ImageView goles3dImage;
	 
	/**
	 * Thumbnail addresses trimmed at their first '&'; filled in the background and passed to
	 * loadThumbnail once the load finishes.
	 */
	private  String goles3dThumbnail;
	private String betisTvThumbnail;
	/**
	 * Written when a load's results are shown and read only when the tile is tapped, so a tap uses
	 * whatever the latest load stored.
	 */
	String videoUrl=null;

	/**
	 * Written to the saved state under the key mColorRes in onSaveInstanceState.
	 */
	private int colorRes = -1;

	
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public HomeFragment() {
		this(0);
	}

	public HomeFragment(int titulo) {
		super(titulo);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.home, container, false);

		// Kept for the listeners and thumbnail downloads, which need a context after this method
		// returns.
		this.activity = getActivity();
		
		headerImage = (ImageView)rootView.findViewById(R.id.ImageViewHeaderNew);
		dateText = (TextView)rootView.findViewById(R.id.fechaHomeNews);
		titleText = (TextView)rootView.findViewById(R.id.titleHomeNew);
		contentText = (TextView)rootView.findViewById(R.id.contentHomeNew);
		
		firstNewsLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayoutFirstNews);
		
		newsScrollView = (HorizontalScrollView)rootView.findViewById(R.id.horizontalScrollView1);
		scrollContainer = (LinearLayout)rootView.findViewById(R.id.layoutToScroll);
		
		goles3dImage = (ImageView)rootView.findViewById(R.id.btGoles3d);
		
		// The host activity must be a SlidingFragmentActivity, or the cast in the listener below
		// throws when this button is tapped.
		View viewPartidoSiguiente = rootView.findViewById(R.id.menuImageButtonHome);
        
        //menu handler
		viewPartidoSiguiente.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
			}
		});

	
		return rootView;
		
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        savedInstanceState.putInt("mColorRes", colorRes);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		//ocultamos el arrow flecha
		HomeMenu.actionBar.hide();
		
		// A fresh task on every resume, so returning to this screen re-reads the home data and
		// rebuilds the strip.
		new LoadHomeTask().execute();
	}
	
	/**
	 * Opens NewsArticle with the item's photo, body, date and title as extras. All four keys
	 * (image, content, date, title) must be present, since toString is called on each value.
	 */
	private class NewsItemClickListener implements OnClickListener {

		private HashMap<String, Object> newsItem;
		
		public NewsItemClickListener(HashMap<String, Object> newsItem) {
			this.newsItem = newsItem;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, NewsArticle.class);
			intent.putExtra("URL_FOTO", newsItem.get("image").toString());
			intent.putExtra("BODY", newsItem.get("content").toString());
			intent.putExtra("DATE", newsItem.get("date").toString());
			intent.putExtra("TITLE", newsItem.get("title").toString());
			startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
	
	/**
	 * Loads the home feed off the main thread. Fields filled in doInBackground are read later in
	 * showResults on the UI thread, which also sets the video tiles' listeners.
	 */
	public class LoadHomeTask extends AsyncTask<Void, Void, Integer>{
		private HomeConfig homeConfig;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			try {
					// Shown as indeterminate and cancelable, then its content is replaced with the
					// loading layout. A failure here is only printed, so loading goes on without a
					// dialog.
					loadingDialog = ProgressDialog.show(getActivity(), "titulo", "mensaje", true, true);
					loadingDialog.setContentView(R.layout.loading);
					loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Integer doInBackground(Void... args) {

			// If this returns null, every call below throws and is caught, so the fields keep the
			// values from the previous load, or null on the first one.
			homeConfig = DataManager.getMainData();
			

			try {
				newsList = homeConfig.getNewsList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Keeps only the part before the first '&', e.g. "thumb.jpg&w=120" becomes
				// "thumb.jpg". Each thumbnail has its own try, so a missing entry for one does not
				// lose the other.
				goles3dThumbnail  = homeConfig.getGoalData().get("thumbnail").toString().split("&")[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				betisTvThumbnail  = homeConfig.getVideoData().get("thumbnail").toString().split("&")[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			showResults(result);
		}
		
		protected void showResults(Integer result)
		{
			super.onPostExecute(result);
			
			// The tile listeners are set here, on the UI thread: a laid-out view refuses them from
			// the background.
			try {
				// The video tile's address is cut at its first '&' like the thumbnails, while the
				// goals tile's address below is kept whole.
				final String betisTvUrl = homeConfig.getVideoData().get("url").toString().split("&")[0];
				rootView.findViewById(R.id.LinearLayoutBetisTV).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = null;
						try {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(betisTvUrl));
						} catch (Exception e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// If getGoalData or its url entry is missing, the exception skips setting the
				// listener, so the tile keeps any listener from an earlier load.
				videoUrl=homeConfig.getGoalData().get("url").toString();
				rootView.findViewById(R.id.LinearLayoutGoles3d).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, VideoReproductor.class);
						try {
							intent.putExtra("urlVideo",videoUrl);						
						} catch (Exception e) {
							e.printStackTrace();
						}
						activity.startActivity(intent);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A non-null but empty list clears the strip and leaves the featured views as they
			// were, without showing the no-data dialog.
			if(newsList != null)
			{
				// avoid duplicating the cards each time the fragment resumes
				scrollContainer.removeAllViews();
				boolean firstNews = true;
				for(HashMap<String, Object> newsItem : newsList)
				{
					// The first item fills the featured area and is kept out of the strip; every
					// later item becomes a card.
					if(firstNews)
					{
						firstNewsLayout.setOnClickListener(new NewsItemClickListener(newsItem));
						try {
							dateText.setText(newsItem.get("date").toString());
							titleText.setText(newsItem.get("title").toString());
							contentText.setText(newsItem.get("content").toString());
							// A missing date, title or content throws before this line, leaving
							// the featured image unloaded.
							loadThumbnail((String)newsItem.get("thumbnail"), headerImage);
						} catch (Exception e) {
							e.printStackTrace();
						}
						firstNews = false;
						continue;
					}

					scrollContainer.addView(createNewsCard(scrollContainer, newsItem));
				}
			}
			else
			{
				showNoDataDialog();
			}
			newsScrollView.invalidate();
			// The two video thumbnails load whether or not news arrived; loadThumbnail returns at
			// once for a null address.
			loadThumbnail(betisTvThumbnail, (ImageView)rootView.findViewById(R.id.btBetisTV));
			loadThumbnail(goles3dThumbnail, goles3dImage);
			
			try {
				// Caught so that a dialog that was never created, or is already gone, does not
				// stop the method.
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Inflates one strip card, fills its photo, title and date, and attaches an article
		 * listener; the caller adds the returned view to the strip. The listener is set outside
		 * the try, so a card whose fields fail to fill still opens its article.
		 */
		private View createNewsCard(ViewGroup parent, HashMap<String, Object> newsItem)
		{
			// The strip's own context still holds once the fragment has been left.
			View rowView = ViewInflater.inflate(parent.getContext(), R.layout.content_horizontal_scroll_view_noticias, parent);
			
			//rellenar con los datos de la noticia
			try {
				ImageView thumbnail = (ImageView)rowView.findViewById(R.id.imageViewPhoto);
				
				loadThumbnail((String)newsItem.get("thumbnail"), thumbnail);
				
				TextView titleText = (TextView)rowView.findViewById(R.id.textViewTitle);
				titleText.setText((String)newsItem.get("title"));
				
				TextView dateText = (TextView)rowView.findViewById(R.id.fechaHomeNews);
				dateText.setText((String)newsItem.get("date"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			rowView.setOnClickListener(new NewsItemClickListener(newsItem));
			
			return rowView;
		}
		
		private void loadThumbnail(String thumbnailUrl, final ImageView thumbnailView)
		{
			if(thumbnailUrl == null || thumbnailView == null)
				return;
			
			final String[] split = thumbnailUrl.split("/");
			// split drops trailing empty strings, so an address made only of slashes, such as "/",
			// yields no segments.
			if(split.length <= 0)
				return;
			
			final String name = split[split.length - 1];
			if( DataManager.bitmapCache!=null && DataManager.bitmapCache.containsKey(name) )
				thumbnailView.setImageBitmap(DataManager.bitmapCache.get(name));
			else
			{
				final String url = thumbnailUrl;
				
				new AsyncTask<Void, Void, Integer>(){
					@Override
					protected Integer doInBackground(Void... args) {

						try {
							// Only MalformedURLException and IOException are caught here; on
							// either one, nothing is added to the cache.
							File file = FileDownloader.downloadFileTo(url, name + ".jpg", activity);
							final String path = file.getAbsolutePath();
							DataManager.bitmapCache.put(name, BitmapFactory.decodeFile(path));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
						
						return 0;
					}
					
					@Override
					protected void onPostExecute(Integer result) {
						showResults(result);
					}
					
					protected void showResults(Integer result)
					{
						super.onPostExecute(result);
						
						try {
							// Read back from the cache rather than passed through the result,
							// since doInBackground only returns 0.
							thumbnailView.setImageBitmap(DataManager.bitmapCache.get(name));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}.execute();
			}
		}
		
		
	}


	/**
	 * Answers false for this screen; onResume also hides the action bar directly.
	 */
	@Override
	protected boolean shouldShowActionBar() {
		return false;
	}
}
