/*
 * Shows news articles and news videos merged into one sorted list. onCreate starts NewsLoadTask
 * before any view exists, onCreateView inflates the layout, and onResume looks up the ListView.
 * The task combines both sources in the background, then sets a NewsVideoAdapter, or calls
 * showNoDataDialog when nothing was loaded.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.adapter.NewsVideoAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragment extends BaseHeaderFragment {
	private ListView newsList;
	
	/**
	 * Replaced by a new list on each load, and shared between the background step and the posted
	 * adapter call.
	 */
	private List<NewsItem> newsItems;
	private Activity activity;
	
	private View rootView;

	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public NewsFragment() {
		this(0);
	}

	public NewsFragment(int titulo) {
		super(titulo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		
		new NewsLoadTask().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fmt_news, container, false);
		
		
		return rootView;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
            super.onResume();

            newsList = (ListView)rootView.findViewById(R.id.listViewNoticias);
    }
	
	public class NewsLoadTask extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoadingDialog();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			try {
				// Created before the fetches, so if either one throws, the list keeps whatever was
				// added so far, which may be nothing, and no sort happens.
				newsItems = new ArrayList<NewsItem>();
				newsItems.addAll(new ArrayList<NewsItem>(DataManager.loadNewsFeed(activity).getItems()));
				newsItems.addAll(new ArrayList<NewsItem>(DataManager.getNewsVideos()));
				
				// Uses NewsItem's natural ordering, so feed items and videos are interleaved by
				// that order rather than grouped by source.
				Collections.sort(newsItems);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			showNews(success);
		}
		
		protected void showNews(Boolean success)
		{
			super.onPostExecute(success);

			if(newsItems != null && newsItems.size() > 0) {
				// Posting queues the adapter call on the main thread instead of running it now, so
				// newsList is read when the runnable runs.
				rootView.post(new Runnable() {
					
					@Override
					public void run() {
						newsList.setAdapter(new NewsVideoAdapter(activity, R.layout.row_news_video, newsItems, false));
					}
				});
			}
			else {
				showNoDataDialog();
			}
			
			dismissLoadingDialog();
		}
		
	}
}
