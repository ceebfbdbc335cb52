package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.holders.TweetHolder;
import com.gi.realbetisbalompie.twitter.BetisTwitterAuthorizationActivity;
import com.gi.twitterlibrary.adapter.TwitterAdapter;
import com.gi.twitterlibrary.manager.TwitterManager;
import com.gi.twitterlibrary.wrapper.TwitterWrapperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Twitter fragment.
 * 
 */
public class TwitterFragment extends BaseHeaderFragment {
	
	/* ******************************************** */
	/* Attributes					 				*/
	/* ******************************************** */
	
	/** Parent activity. */
	private Activity activity;
	
	/** Refresh button. */
	private Button button;
	
	/** Twitter channel label. */
	private TextView txtCanal;
	
	/** Write a new tweet button. */
	private ImageButton btnWriteTweet;
    
	
	/* ******************************************** */
	/* Constructor								 	*/
	/* ******************************************** */
	
	/**
	 * Default constructor.
	 * 
	 * @param headerStringID ID of the string resource of the main header.
	 */
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public TwitterFragment() {
		this(0);
	}

	public TwitterFragment(final int headerStringID) {
		// The header string resource ID is handed to the base fragment. This class keeps no copy
		// of it.
		super(headerStringID);
	}   

	
	/* ******************************************** */
	/* Inherited methods							*/
	/* ******************************************** */

	/**
	 * {@inheritDoc}
	 */
	public void onCreate(final Bundle savedInstanceState) {
		// Tweets start loading before the view exists. The list view is therefore looked up in
		// onPostExecute, not here.
		super.onCreate(savedInstanceState);
		// Gets the main parent activity
		this.activity = getActivity();  
		
		// Creates an AsyncTask and executes it
		new LoadTweetsTask().execute();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment framework, which adds the returned view
		// itself.
		View rootView = inflater.inflate(R.layout.fmt_twitter, container, false);
		return rootView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onResume() {
		// The views are looked up on the activity each time the fragment resumes, so the listeners
		// are set again on every resume.
		super.onResume();
		// Gets the button
        this.button = (Button) activity.findViewById(R.id.bt_update);
        this.txtCanal = (TextView) activity.findViewById(R.id.txtCanalTwitter);
        try{
        	// Any exception while reading the channel only leaves the label unchanged. The
        	// listeners below are still set.
        	this.txtCanal.setText(DataManager.getMainData().getTwitterUserName());
        }catch(Exception e){
        	e.printStackTrace();
        }
       
        // Sets the listener
        this.button.setOnClickListener(new RefreshClickListener());
        
        // Gets the write tweet button
        this.btnWriteTweet = (ImageButton) activity.findViewById(R.id.bt_write_tweet);        
        this.btnWriteTweet.setOnClickListener(new WriteTweetClickListener());
	}
	
	
	/* ******************************************** */
	/* Auxiliar classes 							*/
	/* ******************************************** */
	
	/**
	 * Click listeners for any click in the refresh button.
	 */
	private class RefreshClickListener implements View.OnClickListener {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(final View v) {
			// Every click starts a new task. The task shows the loading dialog again and replaces
			// the list adapter when it finishes.
			new LoadTweetsTask().execute();
		}
	}
	
	/**
	 * AsyncTask to load tweets in the background.
	 */
	private class LoadTweetsTask extends AsyncTask<Void, Void, List<twitter4j.Status>> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading dialog
			showLoadingDialog();
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected List<twitter4j.Status> doInBackground(final Void ... params) {
			// This starts as an empty list, so an unauthorized user gets an empty adapter rather
			// than a null result.
			List<twitter4j.Status> result = new ArrayList<twitter4j.Status>();
			// The authorization flow is launched from the background thread, and this run returns
			// the empty list.
			if (!TwitterManager.getInstance().isAuthorized(activity)) {
				// Launches the authorization process
				TwitterManager.getInstance().launchAuthorization(activity, BetisTwitterAuthorizationActivity.class);
			} else {
				// At most 15 tweets are requested.
				result = TwitterManager.getInstance().getTweets("@ExampleTeamNews",15);
			}
			return result;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(final List<twitter4j.Status> result) {
			// A null result, or a list no longer shown because the section was left, keeps the
			// current adapter. The loading dialog is dismissed in either case.
			super.onPostExecute(result);
			// Checks the resulting list of tweets
			if (result != null && activity.findViewById(R.id.listTweets) != null) {
				// Gets the list view
				ListView listView = (ListView) activity.findViewById(R.id.listTweets);
				// The 0 text view resource ID is ignored by TweetAdapter.
				listView.setAdapter(new TweetAdapter(activity, 0, result, R.layout.row_betis_twitter));
				// Refresh the list view
				listView.invalidate();
			}
			
			// Dismiss loading
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Tweet adapter type.
	 */
	public class TweetAdapter extends TwitterAdapter {

		/**
		 * Constructor required by the superclass. The text view resource ID is not used.
		 * 
		 * @param context Context of the current activity.
		 * @param textViewResourceId Resource ID of the text view.
		 * @param statusList List of statuses.
		 * @param statusRowResourceID Resource ID of the row resource.
		 */
		public TweetAdapter(final Activity context, final int textViewResourceId, final List<twitter4j.Status> statusList, final int statusRowResourceID) {
			// textViewResourceId is not passed to the superclass. Only the list and the row layout
			// are used.
			super(context, statusList, statusRowResourceID);
		}

		/**
		 * Returns an instance of the holder class.
		 * 
		 * @param view View instance.
		 */
		@Override
		public TwitterWrapperBase getWrapperInstance(final View view) {
			// Each row is bound through a TweetHolder built on the row view.
			return new TweetHolder(view);
		}
		
	}
	
	/**
	 * Click listeners for any click in the write tweet button.
	 */
	private class WriteTweetClickListener implements View.OnClickListener {

		/**
		 * Redirects the view to the write tweet screen.
		 * 
		 * @param v View that triggers the event.
		 */
		@Override
		public void onClick(final View v) {
			// Checks if the user is already authorized to use Twitter
			if (!TwitterManager.getInstance().isAuthorized(activity)) {
				// Authorization is launched off the UI thread, as in LoadTweetsTask.
				new AsyncTask<Void, Void, Void>() {
					
					/**
					 * Launches the authorization process.
					 */
					@Override
					protected Void doInBackground(final Void ... params) {
						// Launches the new intent for Twitter authorization
						TwitterManager.getInstance().launchAuthorization(activity, BetisTwitterAuthorizationActivity.class);
						return null;
					}
				}.execute();
			} else {
				// Launches the new tweet activity
				TwitterManager.getInstance().newTweet(v.getContext(), "");
			}
		}
	}
}
