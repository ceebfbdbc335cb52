/*
 * Lists TV videos in a fragment that uses the base class's loading and no-data dialogs. onCreate
 * starts LoadVideosTask, which copies DataManager.getTvVideos() into the videos field on a
 * background thread. The task's UI-thread step then posts an adapter onto rootView, or shows the
 * no-data dialog if the list is empty. listView comes from rootView in onResume, and the posted
 * Runnable reads it later.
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
import java.util.List;

/**
 * Shows the items from DataManager.getTvVideos() as video rows, using the base fragment's loading and
 * no-data dialogs.
 */
public class VideoListFragment extends BaseHeaderFragment {

    private List<NewsItem> videos;
    private View rootView;
    private ListView listView;
    /**
     * Taken in onCreate and used as the adapter's context.
     */
    private Activity activity;

    /** The system recreates the fragment through this one, e.g. after a rotation. */
    public VideoListFragment() {
        // An image resource of 0 is passed to BaseHeaderFragment.
        this(0);
    }

    public VideoListFragment(int imageResource) {
        super(imageResource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The load starts before onCreateView and onResume have set rootView and listView.
        new LoadVideosTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fmt_videos, parent, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        listView = (ListView) rootView.findViewById(R.id.listVideo);
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A new list on each run, so the adapter holds a copy, not DataManager's list.
            videos = new ArrayList<NewsItem>();
            videos.addAll(DataManager.getTvVideos());
            // The result is always false; onPostExecute decides by list size instead.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (videos != null && videos.size() > 0) {
                // Posting defers the adapter assignment onto rootView's message queue, after work
                // already queued there.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new NewsVideoAdapter(activity, R.layout.row_video, videos, false));
                    }
                });
            } else {
                showNoDataDialog();
            }
            // Runs in both branches, so the loading dialog never stays open.
            dismissLoadingDialog();
        }
    }
}
