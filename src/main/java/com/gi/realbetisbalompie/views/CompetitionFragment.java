/*
 * Shows the matches or the standings of one competition, picked from an expandable list of active
 * competitions, and keeps the current round updated while the fragment is resumed. onResume builds
 * the competition list once and calls refreshMatches. Depending on showStandings, refreshMatches
 * starts either a MatchesTask for the chosen competition and round or a StandingsTask. The fields
 * competitionId, matchdayId, showStandings and selectedCompetition are shared by the listeners,
 * the tasks and the timer; a listener changes them and then calls refreshMatches. When a match
 * load finishes while the fragment is resumed, a Timer starts running LiveRefreshTask every
 * minute, and onPause cancels that Timer.
 */
package com.gi.realbetisbalompie.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.realbetisbalompie.HomeMenu;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.adapter.MatchAdapter;
import com.gi.realbetisbalompie.adapter.StandingsAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.data.Standing;
import com.gi.realbetisbalompie.data.Round;
import com.gi.realbetisbalompie.data.feed.HomeConfig;
import com.gi.realbetisbalompie.network.FileDownloader;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CompetitionFragment extends BaseHeaderFragment {
    private static final String TAG = CompetitionFragment.class.getSimpleName();
	/**
	 * Holds ids of matches whose two badges went through cacheBadge. An id is added only after
	 * both calls return without an exception, so a match whose badge failed is tried again on the
	 * next load.
	 */
	private List<String> seenMatchIds;
	
    /**
     * Non-null only while the live schedule runs. onPostExecute creates it only when it is null,
     * and onPause cancels it and sets it back to null, so this code keeps at most one live timer
     * per instance.
     */
    private Timer refreshTimer;

    /**
     * Dropdown entries other than the selected one, which loadCompetitions moves into
     * selectedCompetition. Stays null until loadCompetitions finds active competitions, and is
     * built only once.
     */
    private List<CompetitionItem> competitions = null;
    private CompetitionItem selectedCompetition = null;
    /**
     * A null value here or in matchdayId makes MatchesTask fill both from main data: the default
     * stage and that stage's current round.
     */
    private String competitionId=null;
    private String matchdayId=null;
    private boolean showStandings = false;
    private View rootView;
    /**
     * Static, so every instance shares it. refreshMatches and LiveRefreshTask cancel the task held
     * here before storing a new one. An AsyncTask cancelled before it finishes skips
     * onPostExecute, so an older load does not replace the list adapter.
     */
    private static MatchesTask currentMatchesTask;
    
	
    
    
    
    /** The system recreates the fragment through this one, e.g. after a rotation. */
    public CompetitionFragment() {
        this(0);
    }

    public CompetitionFragment(int titleResId) {
        super(titleResId);
       
    }
    
    
    
    /**
     * Pairs a competition stage id, kept as a string, with the drawable shown for it in the
     * dropdown.
     */
    private class CompetitionItem{
    	private Drawable icon;
    	private String id;
		public CompetitionItem(String id, Drawable icon) {
			this.id=id; 
			this.icon=icon;
		}
	
		//Constructor copia
		public CompetitionItem(CompetitionItem item){
			this.id=item.id;
			this.icon=item.icon;
			
		}
		public String getId () {
			return id;
		}
		public Drawable getIcon() {
			return icon;
		}
		
    }
    
    /**
     * Backs a single group. Its header shows the selected competition's icon, and it always has
     * four rows, each showing the icon of competitions at the same index. For example, with three
     * active competitions one becomes selected and two fill the first rows. getChild and getGroup
     * return null and every id is 0, so the list is drawn only through the two view methods.
     */
    public class CompetitionListAdapter extends BaseExpandableListAdapter{

		
		private Context context;

		public CompetitionListAdapter(Context context) {
			this.context = context;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
			// A new layout is built on each call; the recycled view passed in is not reused.
			LinearLayout ll = new LinearLayout(context);
			// la imagen se rellena solo para el primer grupo
			if (groupPosition==0){
				try {
					
					// Throws IndexOutOfBoundsException when childPosition is not below
					// competitions.size(), which the catch below absorbs.
					CompetitionItem item = competitions.get(childPosition);
    				ImageView imageView = new ImageView(context);
    				int width = getResources().getDimensionPixelSize(R.dimen.widht_button_expandable);
    				int height = getResources().getDimensionPixelSize(R.dimen.height_button_expandable);
    				
    				imageView.setLayoutParams (new ViewGroup.LayoutParams(width,height));
    				imageView.setImageDrawable(item.getIcon());
    				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    				ll.addView(imageView);
    			
				
				} catch (Exception e) {
					// a row without a competition stays empty
				}
			}
			
			
			

			return ll;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Fixed at four whatever the size of competitions; CompetitionSelectListener ignores
			// taps on rows past the end of the list.
			return 4;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean arg1, View arg2,
				ViewGroup arg3) {
			LinearLayout ll = new LinearLayout(context);
			ImageView imageView = new ImageView(context);
			int width = getResources().getDimensionPixelSize(R.dimen.widht_button_expandable);
			int height = getResources().getDimensionPixelSize(R.dimen.height_button_expandable);
			imageView.setLayoutParams (new ViewGroup.LayoutParams(width,height));
			// Relies on loadCompetitions having set selectedCompetition; with no matched
			// competition it is null and this call throws.
			imageView.setImageDrawable(selectedCompetition.getIcon());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ll.addView(imageView);
			return ll;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
	}    
    
    /**
     * After the swap described below, the round moves to the new competition's current round when
     * its championship is cached. If it is not cached, matchdayId keeps the previous competition's
     * round. The view then returns to the match tab.
     */
    public class CompetitionSelectListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// The copy is taken before set() overwrites the slot. The clicked item becomes the
			// selected one and the previous selection takes its place, so the list keeps the same
			// four others. A tap on one of the empty rows does nothing.
			if (childPosition >= competitions.size()) {
				return false;
			}
			CompetitionItem selected = new CompetitionItem(competitions.get(childPosition));
			competitions.set( childPosition,selectedCompetition);
			selectedCompetition = selected;
			// Collapsing hides the rows once a choice is made.
			parent.collapseGroup(groupPosition);
			//refresh last competition played
			competitionId=selectedCompetition.getId();
			if (DataManager.getChampionship(competitionId)!=null) {
				matchdayId=DataManager.getChampionship(competitionId).getCurrentRound();
			}
			
			showStandings = false;
			refreshMatches();
			
			
			return false;
		}
    }
    
    /**
     * Loads one round's matches in the background, pre-caches the team badges, and then sets the
     * match list and starts the live timer. refreshMatches creates it with liveOnly false;
     * LiveRefreshTask creates it with liveOnly true, which is passed on to
     * DataManager.getMatchList.
     */
    public class MatchesTask extends AsyncTask<Void,Void,Void> {
    	private ArrayAdapter<Game> adapter;
    	private String 		competitionId;
    	private String		matchdayId;
    	private boolean		liveOnly;
    	private boolean 	fromCache;
    	
    	public MatchesTask(String competitionId, String matchdayId, boolean liveOnly, boolean fromCache) {
    		this.competitionId = competitionId;
    		this.matchdayId = matchdayId;
    		this.liveOnly = liveOnly;
    		this.fromCache = fromCache;
    		this.adapter = null;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		showLoadingDialog();
    	}
		@Override
		protected Void doInBackground(Void... params) {
	    	// Runs on the first load after onCreateView, when the fragment's ids are null.
	    	// matchdayId is recomputed from the current round even when only it was missing. On an
	    	// exception the task keeps the ids it was constructed with.
	    	if (CompetitionFragment.this.competitionId == null || CompetitionFragment.this.matchdayId == null) {
		    	try {
			    	HomeConfig mainData = DataManager.getMainData();
			    	
			    	// Obtenemos los ids de usar por defecto
			    	if (CompetitionFragment.this.competitionId == null) CompetitionFragment.this.competitionId = DataManager.getChampionships().get(mainData.getBbvaStageId().toString()).getId();
	
		    		// Obtenemos el id de la jornada actual
				    CompetitionFragment.this.matchdayId = DataManager.getChampionship(CompetitionFragment.this.competitionId).getCurrentRound();
				    
				    // Copiamos los ids usandos al contexto del hilo de actualizacion
				    this.competitionId = CompetitionFragment.this.competitionId;
				    this.matchdayId = CompetitionFragment.this.matchdayId;
			    	
			    	
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
	    	}
	    	try {
	    		// The adapter is written on the background thread and read only in onPostExecute,
	    		// which AsyncTask runs after doInBackground returns.
	    		this.adapter = new MatchAdapter(getActivity(), DataManager.getMatchList(competitionId, matchdayId, liveOnly));
	    		// precache gfx
	    		for (Game game : DataManager.getMatchList(competitionId, matchdayId, liveOnly)) {
	    			// An exception from cacheBadge ends the loop for all remaining games. The
	    			// adapter built above is still shown.
	    			if (!seenMatchIds.contains(game.getMatchId())) {
	    				cacheBadge(game.getLocalBadgeUrl());
	    				cacheBadge(game.getVisitorBadgeUrl());
	    				seenMatchIds.add(game.getMatchId());
	    			}
	    		}
	    	} catch (Exception ex) {
	    		// failures while loading are ignored; the list keeps what was built
	    	}
			return null;
		}
		
		/**
		 * The cache key is the URL's second-to-last path segment plus ".png". For example,
		 * "a/b/117/img" splits into four parts and gives "117.png". Files of 15 bytes or fewer are
		 * downloaded but not decoded, and an existing cache entry is never replaced.
		 */
		private void cacheBadge(String uri) throws IOException, MalformedURLException {
			String[] fileName  = uri.split("/");
			// A string without "/" splits into a single element and is skipped.
			if (fileName.length>1) {
				String fileId = fileName[fileName.length-2] + ".png";
				
				File file = FileDownloader.downloadFileTo(uri, fileId, getActivity());
				
				String imagePath = file.getAbsolutePath();
				// cache bg
				if (!DataManager.thumbnailCache.containsKey(fileId) && file.length() > 15) {
					DataManager.thumbnailCache.put(fileId, BitmapFactory.decodeFile(imagePath));
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs first so the round title shows ids that doInBackground may have just resolved.
			updateTabs();
	    	try {
	    		// Any exception here is printed, and the loading dialog below is still dismissed.
	    		ListView matches = (ListView)rootView.findViewById(R.id.lstPartidos);
	    		matches.setAdapter(adapter);
	    		matches.invalidate();    		
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
	    	dismissLoadingDialog();
	    	
	    	
	    	/*
	    	 * Control de la actualización automática.
	    	 */
	    	// A task that ends after onPause starts no timer; onResume loads again and starts it.
	    	if (refreshTimer == null && isResumed()) {
		    	// The first run comes at delay 0 and then every 60000 ms. That first run starts a
		    	// live MatchesTask, and when it finishes refreshTimer is already set, so no second
		    	// timer is created.
		    	refreshTimer = new Timer();
		    	refreshTimer.schedule(new LiveRefreshTask(), 0l, 60000l);
	    	}
	    	
		}
    }
    
    
    /**
     * Reads competitionId when doInBackground runs, not when the task is created. refreshMatches
     * always passes fullSeason false. If getStandings returns null, adapter stays null and
     * setAdapter(null) empties the list. The task is not stored in currentMatchesTask, so nothing
     * cancels it.
     */
    public class StandingsTask extends AsyncTask<Void,Void,Void> {
    	private ArrayAdapter<Standing> adapter;
    	private boolean fullSeason;
    	public StandingsTask(boolean fullSeason) {
    		super();
    		this.fullSeason = fullSeason;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		showLoadingDialog();
    	}
		@Override
		protected Void doInBackground(Void... params) {
	    	try {
  	
	    		
	    		List<Standing> data =  DataManager.getStandings(competitionId, fullSeason);
	    		if (data != null) {
	    			adapter = new StandingsAdapter (getActivity(),data);
	    		}
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			updateTabs();
	    	try {
	    		ListView matches = (ListView)rootView.findViewById(R.id.lstPartidos);
	    		matches.setAdapter(adapter);
	    		matches.invalidate();    		
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
	    	dismissLoadingDialog();
		}
    }
    
    
    
    /**
     * Runs on the Timer thread. The ids are copied first so the checks and the new task use the
     * same values even if a listener changes them during the run. Browsing to a round other than
     * the current one stops live reloads without cancelling the timer.
     */
    public class LiveRefreshTask extends TimerTask {
		@Override
		public void run() {
			final String competitionId	= CompetitionFragment.this.competitionId;
			final String matchdayId		= CompetitionFragment.this.matchdayId;
			
			// Si ya se ha pulsado clasificacion, se cancela la actualización
			if (showStandings || matchdayId == null || DataManager.getChampionship(competitionId) == null
					|| !matchdayId.equals(DataManager.getChampionship(competitionId).getCurrentRound())) {
				return;
			}

			Log.d(TAG, "UpdateMatches Live: " + competitionId + " " + matchdayId);
        	
    		// Also cancels a load the user started, so the live load takes its place.
    		if (currentMatchesTask != null) {
    			currentMatchesTask.cancel(true);
    			currentMatchesTask = null;
    		}
        		
        	final MatchesTask task = new MatchesTask(competitionId, matchdayId, true, false);
        	currentMatchesTask = task;
        	
        	// When the fragment is detached, the new task is stored but never executed. The posted
        	// runnable runs this task, whatever the shared field holds by then.
        	if (getActivity() != null) {
	        	// La ejecucion desde el timer se tiene que hacer desde la UI Thread
	        	getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
			        	task.execute();
					}
				});
        	}
		}
    }

    
    /**
     * The match tab button gets false and the standings tab button gets true. Tapping the tab
     * already shown loads it again.
     */
    public class TabClickListener implements View.OnClickListener {
    	private boolean classificationTab;
    	public TabClickListener(boolean classificationTab) {
    		this.classificationTab = classificationTab;
    	}
		@Override
		public void onClick(View v) {
			showStandings = classificationTab;
			refreshMatches();
		}
    }
    
    /**
     * A round's name serves as matchdayId. When the returned round has the same name as the
     * current one, nothing is reloaded.
     */
    public class PreviousMatchdayListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Round round = DataManager.getPreviousRound(competitionId, matchdayId);
			if (round != null && !round.getName().equals(matchdayId)) {
				matchdayId = round.getName();
				refreshMatches();
			}
		}
    }
    
    /**
     * Mirrors PreviousMatchdayListener, using DataManager.getNextRound.
     */
    public class NextMatchdayListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Round round = DataManager.getNextRound(competitionId, matchdayId);
			if (round != null && !round.getName().equals(matchdayId)) {
				matchdayId = round.getName();
				refreshMatches();
			}
		}
    }
    
    
    /**
     * Fragment code
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance starts with an empty list, so it caches its badges again.
        seenMatchIds = new LinkedList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fmt_competition, container, false);
    	
    	// Reseteo de los id de competicion y jornada
    	competitionId	= null;
    	matchdayId		= null;
    	// The field is static, so this drops the reference to a task started by any instance
    	// without cancelling it.
    	currentMatchesTask		= null;
    	
    
    	//Listeners botones jornada siguiente/atras
    	rootView.findViewById(R.id.btNavigationBack).setOnClickListener(new PreviousMatchdayListener());
    	rootView.findViewById(R.id.btNavigationForward).setOnClickListener(new NextMatchdayListener());
    	
    	// Listeners para los tabs. Partidos y clasificación
    	rootView.findViewById(R.id.btCompeticionPartidos).setOnClickListener(new TabClickListener(false));
    	rootView.findViewById(R.id.btCompeticionClasficacion).setOnClickListener(new TabClickListener(true));
    	
    	return rootView;
    }
    

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Ocultamos el action bar
    	HomeMenu.actionBar.hide();
    	
    	// En caso de que sea la primera vez que se abre el fragment, también cargarmos la competición
    	loadCompetitions();
    	
    	// Realizamos la carga de los partidos de la jornada/competición seleccionados
    	refreshMatches();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Timer.cancel lets a LiveRefreshTask that is already running finish. A match load already
    	// in progress is not cancelled here.
    	if (refreshTimer != null) {
    		refreshTimer.cancel();
    		refreshTimer = null;
    	}
    }
    
    @Override
    protected boolean shouldShowActionBar() {
    	return false;
    }
   
    
    
    /**
     * Realiza, en función del flag de visualización de la clasificación, la carga de los partidos datos en caché
     */
    public void refreshMatches() {
    	// updateTabs runs before the load starts so the tab state changes right away. The match
    	// tab reads cached data (fromCache true, liveOnly false).
    	updateTabs();
    	if (!showStandings) {
    		if (currentMatchesTask != null) {
    			currentMatchesTask.cancel(true);
    			currentMatchesTask = null;
    		}
    		currentMatchesTask = new MatchesTask(competitionId, matchdayId, false, true);
        	currentMatchesTask.execute();
    	} else {
    		new StandingsTask(false).execute();
    	}
    }
    
    /**
     * A new home-button listener replaces the old one on each call. Before the first load
     * competitionId is null, so equals throws and the catch keeps the standings tab visible.
     */
    private void updateTabs() {
    	View menuImageButtonHome = rootView.findViewById(R.id.menuImageButtonHome);
    	View layoutNavigation = rootView.findViewById(R.id.LinearLayoutNavigation);
    	View layoutStandingsHeader = rootView.findViewById(R.id.layoutStandingsHeader);
    	View btCompeticionPartidos = rootView.findViewById(R.id.btCompeticionPartidos);
    	View btCompeticionClasficacion = rootView.findViewById(R.id.btCompeticionClasficacion);
    	
    	menuImageButtonHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
				
			}
		});
    	
    	//Tabs
    	try {
	    
    		// Stage ids come back as Long values and are compared as strings.
    		if (competitionId.equals(DataManager.getMainData().getCopaReyStageId().toString())) {
    			//la copa del rey no tiene tab de clasificación
    			btCompeticionClasficacion.setVisibility(View.GONE);
    		} else {
    			btCompeticionClasficacion.setVisibility(View.VISIBLE);
    		}
    		
    	} catch (final Exception e) {
    		btCompeticionClasficacion.setVisibility(View.VISIBLE);
    	}
    	
    	if (!showStandings) {
    		// Activo
    		btCompeticionPartidos.setBackgroundResource(R.drawable.boton_on);
    		btCompeticionClasficacion.setBackgroundResource(R.drawable.boton_off);
    		// Layout
    		layoutNavigation.setVisibility(View.VISIBLE);
    		layoutStandingsHeader.setVisibility(View.GONE);
    		// Titulo de jornada
    		if (matchdayId != null) {
				TextView txtNavigationTitle = ((TextView)rootView.findViewById(R.id.txtNavigationTitle));
	    		// The title is the competicion_jornada string, a space, and the round name as
	    		// translated by DataManager.translateRound.
	    		txtNavigationTitle.setText(rootView.getResources().getString(R.string.competicion_jornada)+" "+DataManager.translateRound(rootView.getContext(),matchdayId));
	    	}
    	} else {
    		// Desactivo
    		btCompeticionPartidos.setBackgroundResource(R.drawable.boton_off);
    		btCompeticionClasficacion.setBackgroundResource(R.drawable.boton_on);
    		// Layout
    		layoutNavigation.setVisibility(View.GONE);
    		
    		try {
	    		// The standings header is hidden for the two stages checked here. A null stage id
	    		// skips its comparison.
	    		Long champions = DataManager.getMainData().getChampionsStageId();
	    		Long europa = DataManager.getMainData().getEuropaLeagueStageId();
	    		if ((champions!=null && competitionId.equals(champions.toString())) || (europa!=null && competitionId.equals(europa.toString()))) {
	    			layoutStandingsHeader.setVisibility(View.GONE);
	    		} else {
	    			layoutStandingsHeader.setVisibility(View.VISIBLE);
	    		}
    		} catch (final Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    
    /**
     * Each active id maps to one of five known stages, in the order getActiveCompetitions returns
     * them; ids matching none of them are dropped. The list is built only on the first call.
     */
    private void loadCompetitions() {
    	List<String> activeCompetitions = DataManager.getActiveCompetitions();
    	
    	if (activeCompetitions != null) {
    		if (competitions == null) {
    			competitions = new ArrayList<CompetitionItem>();
    			
    			for (final String s : activeCompetitions) {
    				int season = Integer.valueOf(s);
    				if (season == DataManager.getMainData().getBbvaStageId().intValue()) {
    	    			competitions.add(new CompetitionItem(DataManager.getMainData().getBbvaStageId().toString(), 
    	    					getResources().getDrawable(R.drawable.desplegable_ligabbva)));
    	    		} else if (season == DataManager.getMainData().getAdelanteStageId().intValue()) {
    	    			competitions.add(new CompetitionItem(DataManager.getMainData().getAdelanteStageId().toString(), 
    	    					getResources().getDrawable(R.drawable.desplegable_ligaadelante)));
    	    		} else if (season == DataManager.getMainData().getChampionsStageId().intValue()) {
    	    			competitions.add(new CompetitionItem(DataManager.getMainData().getChampionsStageId().toString(), 
    	    					getResources().getDrawable(R.drawable.desplegable_champions)));
    	    		} else if (season == DataManager.getMainData().getEuropaLeagueStageId().intValue()) {
    	    			competitions.add(new CompetitionItem(DataManager.getMainData().getEuropaLeagueStageId().toString(), 
    	    					getResources().getDrawable(R.drawable.desplegable_europaleague)));
    	    		} else if (season == DataManager.getMainData().getCopaReyStageId().intValue()) {
    	    			competitions.add(new CompetitionItem(DataManager.getMainData().getCopaReyStageId().toString(), 
    	    					getResources().getDrawable(R.drawable.desplegable_coparey)));
    	    		}
    			}
    	    	// The first matched competition becomes the selected one and leaves the dropdown.
    	    	// If none matched, selectedCompetition and competitionId keep their values.
    	    	if (competitions.size() > 0) {
    	    		selectedCompetition = competitions.get(0);
    	    		competitions.remove(0);
    	    		competitionId=selectedCompetition.getId();
    	    	}
    		}
    		
			// Runs on every resume, not only when the list is first built, because onCreateView
			// may have inflated a new rootView.
			ExpandableListView listView = (ExpandableListView)rootView.findViewById(R.id.expandableListViewCompetition);
	    	listView.setVisibility(View.VISIBLE);
			int width = getResources().getDimensionPixelSize(R.dimen.width_expandablelist);
			// Both bounds are measured back from the list's width using two dimension offsets.
			listView.setIndicatorBounds(width-getResources().getDimensionPixelSize(R.dimen.position_indicator_left), width-getResources().getDimensionPixelSize(R.dimen.position_indicator_right));
			listView.setAdapter(new CompetitionListAdapter(getActivity()));
			listView.setOnChildClickListener(new CompetitionSelectListener());	
    	}
    }
}
