/*
 * Shows a grid of photo galleries that is reloaded each time the fragment resumes. onCreate keeps
 * the host activity and its base context, and onCreateView finds the grid. onResume then starts
 * GalleryLoadTask, which fetches the list off the main thread and either sets a GalleryAdapter on
 * the grid or calls showNoDataDialog. The fragment lifecycle runs onCreate, onCreateView and
 * onResume in that order, so the context and grid fields are set before the task reads them.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.adapter.GalleryAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.GalleryData;

import java.util.List;

public class GalleryFragment extends BaseHeaderFragment {
	private GridView gridView;
	
	private Activity activity;
	private Context context;
	
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public GalleryFragment() {
		this(0);
	}

	public GalleryFragment(int titulo) {
		super(titulo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
		context = activity.getBaseContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fmt_images, container, false);
		
		gridView = (GridView)rootView.findViewById(R.id.gridViewImages);
		
		return rootView;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
            super.onResume();

            new GalleryLoadTask().execute();
    }

    public class GalleryLoadTask extends AsyncTask<Void, Void, Integer>{
    	
    	/**
    	 * Filled on the background thread and read in showGrid. Each task has its own copy, so it
    	 * stays null whenever the fetch throws.
    	 */
    	private List<GalleryData> galleries;
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoadingDialog();
		}
		
		@Override
		protected Integer doInBackground(Void... args) {
			try {
				// Any exception is only printed, so the task still reaches showGrid with galleries
				// null and takes the no-data branch.
				galleries = DataManager.getGalleryData(context, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			showGrid(result);
		}
		
		protected void showGrid(Integer result) {
			super.onPostExecute(result);

			// An empty list is treated like a failed load: both show the no-data dialog instead of
			// an empty grid.
			if(galleries != null && galleries.size()>0) {
				GalleryAdapter adapter = new GalleryAdapter(activity, galleries, true);
				gridView.setAdapter(adapter);
			}
			else {
				showNoDataDialog();
			}
			
			dismissLoadingDialog();
		}
		
	}
}
