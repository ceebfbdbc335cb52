/*
 * Plays the video named by the "urlVideo" extra in a VideoView with a media controller. Each
 * onResume starts a VideoLoadTask. Its onPreExecute shows a progress dialog, attaches the
 * controller and listeners, and sets the URI; doInBackground returns at once, and onPostExecute
 * starts playback. The prepared and error listeners dismiss the dialog. Pausing or pressing back
 * stops playback, so returning to the screen prepares the video again.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.R;

public class VideoReproductor extends Activity {
	
	private VideoLoadTask loadTask;
	private Activity activity;
	private String videoUrl;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		activity = this;
        Intent intent = new Intent();
 
        if (savedInstanceState == null) {
 
            intent = getIntent();
 
        } else {
 
            intent.putExtra("url",savedInstanceState.getCharSequence("url"));
        }
        
        
		// The URL is read from the launching intent every time, including when the activity is
		// recreated with saved state.
		videoUrl = getIntent().getExtras().getString("urlVideo");
		setContentView(R.layout.reproductor_video);	
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on every resume because an AsyncTask instance runs only once, and
		// playback stopped in onPause must be set up again.
		loadTask = new VideoLoadTask(videoUrl);
		loadTask.execute();
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		stopPlayback();
		finish();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The resume's task shows the dialog again.
		ProgressDialogHelper.dismiss();
		stopPlayback();
	}
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
 
	}
	
	
	
	private class VideoPreparedListener implements MediaPlayer.OnPreparedListener{

		@Override
		public void onPrepared(MediaPlayer mp) {			
			ProgressDialogHelper.dismiss();				
		}		
	}
	
	private class VideoErrorListener implements MediaPlayer.OnErrorListener{

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {			
			ProgressDialogHelper.dismiss();
			Toast.makeText(activity, "No podemos reproducir el video", Toast.LENGTH_SHORT).show();				
			// Returning false lets the VideoView also report the error itself, in addition to this
			// toast.
			return false;
		}
	}
	
	
	public void startPlayback() {
		try {
			VideoView videoHolder = (VideoView)activity.findViewById(R.id.VideoView01);
			videoHolder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	
	public void stopPlayback() {
		try {				
			VideoView videoHolder = (VideoView)activity.findViewById(R.id.VideoView01);
			videoHolder.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}		
	

	
	public class VideoLoadTask extends AsyncTask<Void, Void, Integer> {
		
		private String url;

		public VideoLoadTask(String url) {
			this.url  = url;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogHelper.show(VideoReproductor.this);	
			VideoView videoHolder = (VideoView)activity.findViewById(R.id.VideoView01);
			MediaController mediaController = new MediaController(activity);
			videoHolder.setMediaController(mediaController);
			videoHolder.requestFocus();
			videoHolder.setOnPreparedListener(new VideoPreparedListener());
			videoHolder.setOnErrorListener(new VideoErrorListener());
			videoHolder.setVideoURI(Uri.parse(url));
			mediaController.show();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// There is no background work; the task only runs setup in onPreExecute before
			// playback starts in onPostExecute.
			return 0;
		}		
		
		/** The video view is started here, on the UI thread. */
		@Override
		protected void onPostExecute(Integer result) {
			try {				
				startPlayback();
			} catch (Exception e) {			
				e.printStackTrace();
			}	
		}
		
	}
}
