/*
 * Each resume starts a new VideosLoadTask, which fetches the list in the background. When the task
 * finishes, it either posts the adapter setup onto rootView or shows the no-data dialog, and in
 * both cases it dismisses the loading dialog.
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
import com.gi.realbetisbalompie.adapter.VideoListAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists videos fetched through DataManager.getGoalVideos(), showing a no-data dialog when none come
 * back.
 */
public class VideosFragment extends BaseHeaderFragment {

	private View rootView;
	private List<Video> videos;
	private ListView videoList;
	private Activity activity;

	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public VideosFragment() {
		this(0);
	}

	public VideosFragment(int titleResId) {
		super(titleResId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the adapter built later in onPostExecute.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fmt_videos, container, false);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		
		new VideosLoadTask().execute();

		// Assigned after execute() but before onPostExecute can use it, because onPostExecute is
		// queued on the main thread and cannot run until onResume returns.
		videoList = (ListView) rootView.findViewById(R.id.listVideo);

	
	}

	public class VideosLoadTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			videos = new ArrayList<Video>();
			
			 videos = DataManager.getGoalVideos();

			
			
			// onPostExecute decides from videos and ignores this value.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (videos != null && videos.size() > 0) {
				// The posted Runnable runs on a later pass of the UI loop, after
				// dismissLoadingDialog below.
				rootView.post(new Runnable() {
	
					@Override
					public void run() {
						videoList.setAdapter(new VideoListAdapter(
								activity, R.layout.row_gol,
								videos,rootView));
					}
				});
			} else {
				showNoDataDialog();
			}

			dismissLoadingDialog();
		}

	}

}
