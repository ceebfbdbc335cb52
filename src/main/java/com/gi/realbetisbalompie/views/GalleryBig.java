/*
 * Shows full-size gallery pictures one at a time in a horizontal Gallery, starting at the index
 * passed in the "image_selected" extra. The item list comes from DataManager.getGalleryData and is
 * shared by the adapter, the selection listener and the header counter. Each picture view looks
 * its URL up in DataManager.drawableCache. On a miss, a BitmapLoadTask downloads the file in the
 * background, decodes it scaled to the screen width, and caches the drawable before showing it.
 * onStop empties the drawable cache, so later getView calls miss and download again.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.GalleryData;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.util.List;

public class GalleryBig extends SherlockActivity {


	private TextView detailsView;
	/**
	 * Null when DataManager returns no list; getCount then reports zero items.
	 */
	List<GalleryData> galleryItems;
	private int selectedIndex;
	/**
	 * Equals the galleryItems size, is -1 for a null list, or stays 0 when loading throws.
	 */
	private int itemCount;
	private Activity activity;
	private TextView headerTextView;
	private Gallery gallery;

	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_big);
		activity = this;
		
		ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.cabecera);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        actionBar.getCustomView().findViewById(R.id.menuImageButtonHome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    GalleryBig.this.finish();
            }

        });
        
        headerTextView = (TextView) actionBar.getCustomView().findViewById(R.id.textoCabecera);
		
	
		
		detailsView =  (TextView)findViewById(R.id.txtDetails);	
		// Bundle.getInt gives 0 for an absent key, so the gallery then opens on the first picture.
		selectedIndex = getIntent().getExtras().getInt("image_selected");

		try {
			galleryItems = DataManager.getGalleryData(this, false);
			if (galleryItems != null){
				itemCount = galleryItems.size();				
			}else {
				itemCount = -1;
			}
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		gallery = (Gallery) findViewById(R.id.galleryNews);
		gallery.setAdapter(new GalleryAdapter(this));	
		gallery.setAnimationDuration(1000);
		
		
		// With 10 items, index 9 passes and the header shows 10, R.string.de, 10. Index 10, or an
		// itemCount of -1, skips this block and leaves detailsView and the header unchanged.
		if (selectedIndex>=0 && itemCount>selectedIndex){			
			gallery.setSelection(selectedIndex,false);
			detailsView.setText(galleryItems.get(selectedIndex).getTitle());
			headerTextView.setText((selectedIndex+1) + " "+getString(R.string.de)+" " + itemCount);
		}
		gallery.setSpacing(50);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {				
			}

			// Keeps the title text and counter in step with the picture the user swipes to;
			// position is 0-based, so position 4 shows 5 in the counter.
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,int position, long id) {						
				if (galleryItems!=null && galleryItems.size()>=position){
					detailsView.setText(galleryItems.get(position).getTitle());
				    String itemCountStr = (position+1) + " "+getString(R.string.de)+" " + itemCount;
					headerTextView.setText(itemCountStr);
				}				
			}
		});	
	}	
	
	
	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBarRef = getSupportActionBar();		
		ImageView buttonImg = (ImageView)actionBarRef.getCustomView().findViewById(R.id.menuImageButtonHome);		
		buttonImg.setImageResource(R.drawable.button_back_selector);
		if (DataManager.bitmapCache != null) {
			Thread t = new Thread() {

				@Override
				public void run() {

				}
			};

			t.start();		
		}					
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (DataManager.drawableCache!= null) {
			DataManager.drawableCache.clear();
		}
	}
	
	
	public class GalleryAdapter extends BaseAdapter {
		private Context mContext;

		public GalleryAdapter(Context c) {
			mContext = c;			
		}

		public int getCount() {
			int items =  0;
			if (galleryItems!=null){
				try {
					items = galleryItems.size();
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}
			return items;
		}

		/**
		 * Both return the position itself, not a GalleryData; item data is read from galleryItems
		 * by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new view is always created; convertView is not reused.
			ImageView imageView = new ImageView(mContext);
				
			imageView.setId(position);
				
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Screen width in pixels is the decode width handed to BitmapLoadTask on a cache miss.
			int picWidth = metrics.widthPixels;
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT ,Gallery.LayoutParams.MATCH_PARENT));
								
			GalleryData galleryData = galleryItems.get(position);
			if (galleryData!= null) {	
				String imageUrl = galleryData.getPictureUrl();
					
				// Keys are picture URLs; on a miss the view is returned empty and filled when its
				// BitmapLoadTask finishes.
				if (DataManager.drawableCache!=null && DataManager.drawableCache.containsKey(imageUrl)) {
					imageView.setImageDrawable(DataManager.drawableCache.get(imageUrl));
				} else {
												
					try {
						new BitmapLoadTask(imageUrl, picWidth, imageView).execute();					
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}
			}				
			return imageView;
		}

	}
	
	
	/**
	 * Downloads one picture off the UI thread, then on the UI thread decodes it to fit the given
	 * width and sets it on its ImageView.
	 */
	class BitmapLoadTask extends AsyncTask<Void, Void, Integer> {

		private String pictureUrl;
		private int width;
		private ImageView imageView;
		private String filePath;

		public BitmapLoadTask(String pictureUrl, int width, ImageView imageView) {
			this.pictureUrl  = pictureUrl;
			this.width = width;
			this.imageView = imageView;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {			

			try {
				filePath = FileDownloader.downloadFile(pictureUrl,activity).getAbsolutePath();
			} catch (Exception e) {				
				e.printStackTrace();
			}	
			// The result is always 0; only a non-null filePath shows that the download succeeded.
			return 0;
			
		}
		
		@Override
		protected void onPostExecute(Integer result) {			
			applyResult(result);
		}
		
		/**
		 * Decodes the downloaded image, puts it in the cache and shows it.
		 */
		protected void applyResult(Integer result) {
			super.onPostExecute(result);
			// Height is three quarters of the width in integer math: width 1080 gives 1080/4=270,
			// times 3 = 810.
			int sir=width/4*3;
			Bitmap sampledBitmap =  decodeSampledBitmap(filePath, width,sir);
			

			BitmapDrawable drawable = new BitmapDrawable(getResources(), sampledBitmap);
			// A failed picture is not cached, so it is downloaded again next time.
			if (sampledBitmap != null) {
				DataManager.drawableCache.put(pictureUrl, drawable);
			}
			imageView.setImageDrawable(drawable);
						
		}
		
		
		
		public Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(pathName, options);

		    // Calculate inSampleSize
		    final int height = options.outHeight;
		    final int width = options.outWidth;		    
		    // Ratios round up and the larger wins. A 3000x1000 image with a 1080x810 target gives
		    // ceil(2.78)=3 and ceil(1.23)=2, so inSampleSize is 3. If both ratios are 1 or less,
		    // the default sample size keeps full resolution.
		    int maxScaleHeight=(int)Math.ceil((float)height/(float)reqHeight);
			int maxScaleWidth=(int)Math.ceil((float)width/(float)reqWidth);
			if(maxScaleHeight>1||maxScaleWidth>1){
				if(maxScaleHeight>maxScaleWidth){
					options.inSampleSize=maxScaleHeight;
				}else{
					options.inSampleSize=maxScaleWidth;
				}
			}

		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    return BitmapFactory.decodeFile(pathName, options);
		}
	}
}
