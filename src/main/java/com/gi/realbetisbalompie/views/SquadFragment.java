/*
 * Shows either the players or the technical staff in a grid, switched by two buttons. A shared
 * showPlayers flag selects which list PlayersLoadTask fetches. The first load starts in onCreate
 * with players selected. Each button tap updates the flag, swaps the two buttons' on/off
 * backgrounds and starts a new load. Results go to the grid found in onResume, or to
 * showNoDataDialog when nothing came back.
 */
package com.gi.realbetisbalompie.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.adapter.SquadAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Player;

import java.util.ArrayList;

public class SquadFragment extends BaseHeaderFragment {
	private ArrayList<Player> players;
	
	private Activity activity;

	/**
	 * True for players, false for the technical staff; passed straight to DataManager.getPlayers.
	 */
	private boolean showPlayers = true;
	
	private GridView playersGrid;
	private Button technicalStaffButton;
	private Button templateButton;
	
	private View rootView;
	
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public SquadFragment() {
		this(0);
	}

	public SquadFragment(int titulo) {
		super(titulo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		new PlayersLoadTask().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fmt_plantilla, container, false);
		
		templateButton = (Button)rootView.findViewById(R.id.ImageButtonPlantilla);
		
		templateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				templateButton.setBackgroundResource(R.drawable.boton_on);
				technicalStaffButton.setBackgroundResource(R.drawable.boton_off);
				showPlayers = true;
				
				new PlayersLoadTask().execute();
			}
		});
		
		technicalStaffButton = (Button)rootView.findViewById(R.id.imageButtonCuerpoTecnico);
		
		technicalStaffButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				templateButton.setBackgroundResource(R.drawable.boton_off);
				technicalStaffButton.setBackgroundResource(R.drawable.boton_on);
				showPlayers = false;
				
				new PlayersLoadTask().execute();
			}
		});
		
		// Set only here, after the first load has already started in onCreate; the adapter reads
		// it later, inside the posted runnable.
		activity = getActivity();
		
		return rootView;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
            super.onResume();

            playersGrid = (GridView)rootView.findViewById(R.id.lstJugadoresPlantilla);
    }

    public class PlayersLoadTask extends AsyncTask<Void, Void, Integer>{
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Void... args) {

			// showPlayers is read when this background step runs, not when the task was started.
			// The cast requires getPlayers to return an ArrayList.
			players = (ArrayList<Player>)DataManager.getPlayers(showPlayers);

			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			showResults(result);
		}
		
		protected void showResults(Integer result) {
			super.onPostExecute(result);
			
			// The grid and the player list are read when the posted runnable runs on the main
			// thread, not at this point.
			rootView.post(new Runnable() {
				
				@Override
				public void run() {
					if(players != null && players.size()>0) {
						playersGrid.setAdapter(new SquadAdapter(activity, players));
					}
					else {
						showNoDataDialog();
					}
				}
			});
			
			// Called now, ahead of the posted runnable, so the dialog closes before the grid is
			// filled.
			dismissLoadingDialog();
		}
		
	}
}
