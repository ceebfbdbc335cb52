/*
 * Shows a list of twitter4j Status objects as rows. getView inflates a row only when no recycled
 * view is given, keeps a wrapper of the row's child views in the view's tag, and fills in the
 * avatar, text, author, @screen name and an elapsed-time label. Each row gets a click listener
 * that opens the options for its tweet. Avatars load through a DrawableManager owned by this
 * adapter. Subclasses can override setImageDrawable to change image loading, or getWrapperInstance
 * to change the row wrapper.
 */
package com.gi.twitterlibrary.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.gi.twitterlibrary.R;
import com.gi.twitterlibrary.listeners.TweetOptionsListener;
import com.gi.twitterlibrary.utils.DrawableManager;
import com.gi.twitterlibrary.wrapper.TwitterWrapper;
import com.gi.twitterlibrary.wrapper.TwitterWrapperBase;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import twitter4j.Status;
import twitter4j.User;

public class TwitterAdapter extends ArrayAdapter<Status> {
	
	private static final String tag = TwitterAdapter.class.getSimpleName();
	
	// CONSTANTS
	private static final String[] monthsEN = new String[] { 
			"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
	private static final String[] monthsES = new String[] { 
			"ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic" };
	
	// MEMBERS
	private Activity activityContext;
	private int rowLayoutResId;
	private DrawableManager drawableManager;
	
	// CONSTRUCTOR
    public TwitterAdapter(Activity context, List<Status> objects) {
    	// The resource id passed to ArrayAdapter goes unused because getView is overridden and
    	// inflates rowLayoutResId itself.
    	super(context, 0, objects);
    	this.activityContext = context;
    	this.rowLayoutResId = R.layout.row_twitter;
    	this.drawableManager = new DrawableManager(context);
    }
    
    public TwitterAdapter(Activity context, List<Status> objects, int rowLayoutResId) {
    	super(context, -1, objects);
    	this.activityContext = context;
    	this.rowLayoutResId = rowLayoutResId;
    	this.drawableManager = new DrawableManager(context);
    }
    
    public View getView (int position, View convertView, ViewGroup parent) {

        TwitterWrapperBase wrapper;

        if (convertView == null) {
        	// A layout id of zero or below, possible through the second constructor, falls back to
        	// the default row. The field is overwritten, so later rows skip this check.
        	if (rowLayoutResId <= 0) rowLayoutResId = R.layout.row_twitter;
        	LayoutInflater inflater = this.activityContext.getLayoutInflater();
            convertView = inflater.inflate (rowLayoutResId, parent, false );
            
            // The wrapper is built once per inflated view and stored as its tag. Recycled views
            // read it back in the else branch, so the tag must always hold a TwitterWrapperBase.
            wrapper = getWrapperInstance (convertView);
            convertView.setTag (wrapper);
        } else {
            wrapper = (TwitterWrapperBase)convertView.getTag();
        }
        
        final Status status = this.getItem(position);
        final User user = status.getUser();
        
        // Hands the user's display name, the profile image URL and the row's image view to the
        // DrawableManager, which fetches on a thread.
        setImageDrawable(wrapper, user, user.getProfileImageURL());
        
        if (status.getText() != null)
        	wrapper.getText().setText(status.getText());
        
        wrapper.getAuthor().setText(user.getName());
        wrapper.getUsername().setText("@" + user.getScreenName());
        wrapper.getDate().setText(howMuchTime(status.getCreatedAt()));
        
        // A new listener is set on every bind, so a recycled row always opens the options for the
        // status it now shows.
        convertView.setOnClickListener(new TweetOptionsListener(status));

        return convertView;
    }
    
    protected void setImageDrawable (TwitterWrapperBase wrapper, User user, String url) {
    	drawableManager.fetchDrawableOnThread (user.getName(), url, wrapper.getImage());
    }

    /**
     * Fetches one drawable on its own thread, then hands the result to the UI thread.
     */
    public class ImageThread extends Thread {
    	
    	private String urlString;
    	private ImageView view;
    	
		public ImageThread (String urlString, ImageView view) {
			this.urlString = urlString;
			this.view = view;
		}
		
		@Override
		public void run() {
			super.run();
			final Drawable drawable = drawableManager.fetchDrawable(urlString);
			// The view is only changed inside post, because Android views may be touched only from
			// the thread that owns them.
			this.view.post(new Runnable() {
				public void run() {
					view.setImageDrawable(drawable);
					view.invalidate();
				}
			});
		}
		
    }
    
    /**
     * Turns a creation date into a short age label by comparing it with the current clock.
     */
    private String howMuchTime (Date date) {
    	
    	String howMuchTime = "";
    	
		Date currentTime = new Date();

		// Integer division drops the milliseconds before the value becomes a double, so 1,999 ms
		// counts as 1 second.
		double timeSinceEvent = (currentTime.getTime()-date.getTime())/1000;
		
		// Up to one hour gives whole minutes: 90 s gives floor(1.5) = "1m", and 3600 s gives
		// "60m". From just over one hour up to one day gives whole hours: 5400 s gives floor(1.5)
		// = "1h".
		if (timeSinceEvent > 3600.f) {
			if (timeSinceEvent > 86400.f) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				// Older than a day shows day-of-month and an English month abbreviation.
				// Calendar.MONTH is 0-based and indexes monthsEN directly, so the 7th of the third
				// month gives "7 mar", in the default time zone.
				howMuchTime = String.valueOf(c.get(Calendar.DATE) +" "+monthsEN[c.get(Calendar.MONTH)]);
			} else {
				double value = Math.floor((timeSinceEvent/60)/60);
				long longValue = (long)value;
				howMuchTime = String.valueOf(longValue + "h"); 
			}
		} else {
			double value = Math.floor(timeSinceEvent/60);
			long longValue = (long)value;
			howMuchTime = String.valueOf(longValue + "m"); 
		}
		
		return howMuchTime;
    }
    
    /**
     * Factory hook called once per inflated row. Its result must be a TwitterWrapperBase, since
     * getView casts the tag to that type.
     */
    public TwitterWrapperBase getWrapperInstance (View convertView) {
    	return new TwitterWrapper(convertView);
    }
	
}
