/*
 * Shows one news article whose date, title, body and image URL arrive as intent extras. The image
 * is keyed in DataManager.bitmapCache by the URL's last path segment, and a usable cached bitmap
 * is shown at once. Otherwise an AsyncTask downloads the file, decodes it into the cache in the
 * background, and then sets it on the image view. A progress dialog covers the setup in onCreate
 * and is dismissed when onCreate ends, before any download completes.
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
import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

public class NewsArticle extends SherlockActivity {
	
	private Activity activity;
	
	
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_article);	
		
		this.activity = this;
		ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.cabecera);
        
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        
        actionBar.getCustomView().findViewById(R.id.menuImageButtonHome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    NewsArticle.this.finish();
            }

        });
        
        
        // Any exception in the block below, such as a missing extra, skips the remaining text
        // setup and leaves those views empty. The dialog is dismissed in the catch and again after
        // the block.
        ProgressDialogHelper.show(this);
		try{
							
			final String imageLink = getIntent().getExtras().getString("URL_FOTO");
			String newsDate = getIntent().getExtras().getString("DATE");
			String newsTitle = getIntent().getExtras().getString("TITLE");
			String newsBody = getIntent().getExtras().getString("BODY");
							
			final ImageView iconView = (ImageView)findViewById(R.id.ImageViewNewsImageIcon);
			TextView newsDateView = (TextView)findViewById(R.id.TextViewNewsDate);
			TextView newsTitleView = (TextView)findViewById(R.id.TextViewNewsTitle);
			TextView newsBodyView = (TextView)findViewById(R.id.TextViewNewsBody);
			
			
			// split drops trailing empty strings, so "a/b/c.jpg" gives c.jpg, saved as c.jpg.jpg,
			// while a bare "/" yields no parts and no image is loaded.
			String[] parts = imageLink.split("/");
			if (parts.length>0){
				final String fileName = parts[parts.length-1];
				
				// A missing or recycled bitmap cannot be drawn, so that entry is downloaded again.
				if (DataManager.bitmapCache != null && DataManager.bitmapCache.containsKey(fileName) && DataManager.bitmapCache.get(fileName) != null && !DataManager.bitmapCache.get(fileName).isRecycled()) {					
						iconView.setImageBitmap(DataManager.bitmapCache.get(fileName));						
				} else {		
					new AsyncTask<Void, Void, Integer>() {
						
						protected Integer doInBackground(Void... params) {
							try {
								// Runs on a worker thread. A download or URL error stores nothing,
								// and the cache is read only afterwards in onPostExecute on the UI
								// thread.
								String filePath = FileDownloader.downloadFileTo(imageLink, fileName+".jpg",activity).getAbsolutePath();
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
							iconView.setImageBitmap(DataManager.bitmapCache.get(fileName));						
						}
						
					}.execute();
				}
			}
			
			newsBodyView.setText(newsBody);
			newsDateView.setText(newsDate);
			newsTitleView.setText(newsTitle);			
			
		}catch(Exception e){
			e.printStackTrace();
			ProgressDialogHelper.dismiss();
		}
		ProgressDialogHelper.dismiss();
	}	
		
	
	@Override
	 protected void onResume() {
	 		
		 // The header's home button gets the back-button image here, matching its click handler
		 // that finishes the activity.
		 ActionBar actionBar = getSupportActionBar();		 
		 ImageView buttonImg = (ImageView)actionBar.getCustomView().findViewById(R.id.menuImageButtonHome);	
		 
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
