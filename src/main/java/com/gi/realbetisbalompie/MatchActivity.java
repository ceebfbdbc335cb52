package com.gi.realbetisbalompie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.realbetisbalompie.adapter.CommentAdapter;
import com.gi.realbetisbalompie.adapter.GoalAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

/** This class shows the RealBetisBalompie match information: goals, comments
 */
public class MatchActivity extends Activity {
	
	private static final String logTag = MatchActivity.class.getSimpleName();
	
	private ProgressDialog progressDialog;
	private Game match;
	protected boolean commentsSelected = true; // true: comments selected; false: 3Dgoals selected
	/**
	 * Shared by every MatchActivity instance, so at most one load or live-refresh task runs at a
	 * time; each new task cancels and replaces the previous one.
	 */
	private static MatchLoadTask liveTask;
	
	/** Overriding android code
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//Content View
		setContentView(R.layout.fmt_partido);
		
		//Listeners
		findViewById(R.id.btComentarios).setOnClickListener(new CommentsButtonListener());
		findViewById(R.id.btGoles3d).setOnClickListener(new GoalsButtonListener());
		findViewById(R.id.menuImageButtonBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** Overriding android code
	 */
	@Override
	public void onResume(){
		super.onResume();		
		// Runs on every resume, so returning to the screen reloads the match and restarts the
		// live-refresh chain.
		loadMatch();
	}
	
	/** Overriding android code. Stops the load and the live-refresh chain, which onResume
	 * starts again.
	 */
	@Override
	public void onPause(){
		super.onPause();
		try {
			if (MatchActivity.liveTask != null) {
				MatchActivity.liveTask.cancel(true);
				MatchActivity.liveTask = null;
			}
		}
		catch (Exception e) {}
	}
	
	/** Overriding android code. Finishes the activity
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		try {
			if (MatchActivity.liveTask != null) {
				MatchActivity.liveTask.cancel(true);
				// Clearing match stops the 30-second reload chain, because the delayed runnable
				// only reschedules while match is non-null.
				match = null;
				MatchActivity.liveTask = null;
			}
		}
		catch (Exception e) {}
		finish();
	}
	
	/** Loads the match using a task
	 */
	public void loadMatch(){
		// Must run first: it re-reads match from the intent extras, and the new task is built from
		// that value.
		updateViews();
		// stop old live task
		try {
			if (MatchActivity.liveTask != null) {
				MatchActivity.liveTask.cancel(true);
				MatchActivity.liveTask = null;
			}
		}
		catch (Exception e) {}
		
		// start new task
		MatchActivity.liveTask = new MatchLoadTask(match);
		MatchActivity.liveTask.execute();
	}
	
	/** Loads the interface components data
	 */
	private void updateViews(){
		//Data
		Intent data = this.getIntent();
				
			// With no intent or no cached match, the views keep their previous contents.
			if(data != null){
				String matchId = data.getStringExtra("extra_matchid");
				String roundId = data.getStringExtra("extra_roundid");
				
				//Game
				match = DataManager.getMatch(data.getStringExtra("extra_competition"),roundId,matchId, false);
				
				if(match != null){
					
					//Layout
					((TextView)findViewById(R.id.TextViewJornada)).setText(getString(R.string.competicion_jornada)+" "+DataManager.translateRound(this, roundId));
					
					Integer ideqb = DataManager.getTeamBadgeIds().get(match.getLocalTeamId());
					ImageView ivEquipoLocal = (ImageView)findViewById(R.id.ImageViewEscudoLocal);
					// A bundled badge resource is used when one exists for the team id; otherwise
					// the badge is downloaded.
					if (ideqb != null) {
						ivEquipoLocal.setImageResource(ideqb);
					}
					else {
						loadBadge(ivEquipoLocal, match, true);
					}					
					
					ideqb = DataManager.getTeamBadgeIds().get(match.getVisitorTeamId());
					ImageView ivEquipoVisitante = (ImageView)findViewById(R.id.ImageViewEscudoVisitante);
					if (ideqb != null) {
						ivEquipoVisitante.setImageResource(ideqb);
					}
					else {
						loadBadge(ivEquipoVisitante, match, false);
					}
					
					((TextView)findViewById(R.id.TextViewResultadoLocal)).setText(match.getLocalScore());
					((TextView)findViewById(R.id.TextViewResultadoVisitante)).setText(match.getVisitorScore());
					((TextView)findViewById(R.id.TextViewEstado)).setText(match.getMatchStatus());
					((TextView)findViewById(R.id.TextViewEquipoLocal)).setText(match.getLocalTeamName());
					((TextView)findViewById(R.id.TextViewEquipoVisitante)).setText(match.getVisitorTeamName());
					
					Button btComentarios = (Button)findViewById(R.id.btComentarios);
					Button btGoles3d = (Button)findViewById(R.id.btGoles3d);
					
					if(commentsSelected){
						btComentarios.setBackgroundResource(R.drawable.boton_on);
						btGoles3d.setBackgroundResource(R.drawable.boton_off);
					}
					else{
						btComentarios.setBackgroundResource(R.drawable.boton_off);
						btGoles3d.setBackgroundResource(R.drawable.boton_on);
					}
				}
			}
	}
	
	/**
	 * Loads the badge that is not provided to the activity
	 * @param imagen Imageview in which the badge will be shown
	 * @param match The current match
	 * @param isLocal Whether to load the local or the visitor team badge
	 */
	private void loadBadge(ImageView imagen, Game match, boolean isLocal) {
		
		// The local badge URL comes from getLocalBadgeUrl and the visitor badge URL from getVisitorBadgeUrl.
		String imgUrl = isLocal ? match.getLocalBadgeUrl() : match.getVisitorBadgeUrl();
		String[] trozos = imgUrl.split("/");
		if (trozos.length > 1) {			
			// The file name is the second-to-last path segment, e.g. "x/123/badge" gives
			// "123.png". A URL with no "/" loads nothing and leaves the current image.
			String imgName  = trozos[trozos.length - 2] + ".png";		
			imgUrl = isLocal ? match.getLocalBadgeUrl() : match.getVisitorBadgeUrl();
			try {
				new LoadImageTask(imagen, imgUrl, imgName).execute();
			}
			catch (Exception e) {
				e.printStackTrace();
				// Only the local side falls back to the generic badge when the task cannot be
				// started.
				if (isLocal) {
					imagen.setImageResource(R.drawable.escudo_generico);
				}
			}
		}
	}
	
	/** This class loads the match comments or goals
	 *
	 */
	public class MatchLoadTask extends AsyncTask<Void,Void,Void>{
		
		private ArrayAdapter adapter;
		/**
		 * This is the task's own copy; replacing it in doInBackground does not change the
		 * activity's match.
		 */
		private Game match;
		private boolean showProgress;
		
		/** Constructor
		 * @param match Match to load
		 */
		public MatchLoadTask(Game match){
			this(match, true);
		}
		
		/** Constructor
		 * @param match Match to load
		 * @param showProgress Show progress dialog while loading the match
		 */
		public MatchLoadTask(Game match, boolean showProgress){
			this.match = match;
			this.showProgress = showProgress;
		}
		
		/** Overriding android code
		 */
		@Override
		protected void onPreExecute(){
			if (showProgress){
				try{
					//Progress Dialog
					progressDialog = ProgressDialog.show(MatchActivity.this, "Real Betis Balompie", "Cargando", true, true);
					progressDialog.setContentView(R.layout.loading);
					progressDialog.show();	
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		/** Overriding android code
		 */
		@Override
		protected Void doInBackground(Void... params) {
						
			final String liga;
			final String roundId;
			final String matchId;
			
			if (match != null){
				liga = match.getChampionshipId();
				roundId = match.getRoundId();
				matchId = match.getMatchId();
			}
			else{
				liga = null;
				roundId = null;
				matchId = null;
			}
						
			if(liga != null && roundId != null && matchId != null){
				// Is the match in the current round?
				boolean local = roundId.equals(DataManager.getChampionship(liga).getCurrentRound());
				if (local) {
					// A failed cache lookup keeps the task's copy of the match.
					Game current = DataManager.getMatch(liga, roundId, matchId, local);
					if (current != null) {
						match = current;
					}
				}
				match.setComments(DataManager.getMatchComments(liga, roundId, matchId, local));
				match.setGoals(DataManager.getGoals3D(liga, roundId, matchId, local));
				
				// The adapter follows the tab selected when the task runs. If that list is null,
				// the adapter stays null and the list keeps its old adapter.
				if(commentsSelected){
					if(match.getComments() != null){
						adapter = new CommentAdapter(MatchActivity.this, match.getComments());
					}
				}
				else{
					if(match.getGoals() != null){
						adapter = new GoalAdapter(MatchActivity.this, match.getGoals());
					}
				}
			}
			return null;
		}
				
		/* Loads the match in the interface
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			// Refreshes the header from the cache after the background load.
			updateViews();
			
			ListView lstContenido = (ListView)MatchActivity.this.findViewById(R.id.lstContenido);
			
			//Adapter
			if(adapter != null && lstContenido != null){
				try{
					lstContenido.setAdapter(adapter);
				}
				catch(Exception e){}
			}
			
			// The dialog only exists when a task showed one, so failures here are caught and do
			// not stop the refresh scheduling below.
			try{ progressDialog.dismiss(); }catch(Exception e){ e.printStackTrace(); }
			// Is the match in the current round?
			boolean local = false;
			try {
				// Any failure while looking up the championship leaves local false, so no refresh
				// is scheduled.
				local = match.getRoundId().equals(DataManager.getChampionship(match.getChampionshipId()).getCurrentRound());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (local) { 
				
				// reload the match after 30 secs
				lstContenido.postDelayed(new Runnable() {
					
					public void run() {
						// A tick from a task that has since been cancelled or replaced does nothing.
						if (MatchActivity.this.match != null && MatchActivity.liveTask == MatchLoadTask.this) {
							Log.d(logTag,"Live Thread Match: " + MatchActivity.this.match.getMatchId());
							// is the match still in the current round?
							boolean local = false;
							try {
								local = MatchActivity.this.match.getRoundId().equals(DataManager.getChampionship(MatchActivity.this.match.getChampionshipId()).getCurrentRound());
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							// The current round is checked again on each tick, so the chain stops
							// once the match leaves the current round or its lookup fails.
							if (local) { 
								try {
									if (MatchActivity.liveTask != null) {
										MatchActivity.liveTask.cancel(true);
										MatchActivity.liveTask = null;
									}
								}
								catch (Exception e) {}
								
								// Follow-up refreshes run without the progress dialog.
								MatchActivity.liveTask = new MatchLoadTask(MatchActivity.this.match, false);
								MatchActivity.liveTask.execute();
							}
						}
					}
				}, 30000); 
			}			
		}
	}
	
	/** This class loads the match comments
	 */
	public class CommentsButtonListener implements View.OnClickListener{
		
		/** Overriding android code
		 */
		@Override
		public void onClick(View arg0) {
			
			//Load Comments
			if(!commentsSelected){
				// Reloads only when the selection changes; repeated taps on the active tab do
				// nothing.
				commentsSelected = true;
				loadMatch();
			}
		}
	}
	
	/** This class loads the match goals
	 */
	public class GoalsButtonListener implements View.OnClickListener{
		
		/** Overriding android code
		 */
		@Override
		public void onClick(View arg0) {

			//Load Goals
			if(commentsSelected){
				// Reloads only when the selection changes; repeated taps on the active tab do
				// nothing.
				commentsSelected = false;
				loadMatch();
			}
		}

	}
	
	/** This class loads the team badge images
	 */
	public class LoadImageTask extends AsyncTask<Void,Void,Boolean>{
		
		private String url;
		private ImageView imageView;
		private String fileName;
				
		public LoadImageTask(ImageView imageView, String url, String fileName){
			this.imageView = imageView;
			this.url = url;
			this.fileName = fileName;
		}		
		
		/** Downloads the image file from the specified URL
		 * @param params Params
		 * @return Always true
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String path = FileDownloader.downloadFileTo(url, fileName, MatchActivity.this).getAbsolutePath();
				// The cache key is the file name alone, so badges whose URLs share the
				// second-to-last segment share one entry.
				DataManager.thumbnailCache.put(fileName, BitmapFactory.decodeFile(path));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The result is ignored. After a failed download, onPostExecute still shows whatever
			// the cache holds under fileName.
			return true;
		}

		/** Loads the image to the image view
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			
			imageView.post(new Runnable() {
				
				@Override
				public void run() {
					imageView.setImageBitmap(DataManager.thumbnailCache.get(fileName));
				}
			});
			
			ProgressDialogHelper.dismiss();
		}
	}
}
