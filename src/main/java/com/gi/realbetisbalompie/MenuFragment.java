/*
 * Builds the side menu from the item indices that HomeMenu reports as visible, turning each index
 * into a row with its title and icon, and relabels item 7 from the saved alerts setting. A click
 * maps the row position back to its item index through the same visible list. Most items create a
 * section fragment that the hosting HomeMenu shows; item 7 opens the alerts dialog instead. When
 * there is no main data, a dialog is shown and the list stays empty.
 */
package com.gi.realbetisbalompie;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.gi.realbetisbalompie.adapter.MenuAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.MenuRow;
import com.gi.realbetisbalompie.views.AlertsDialogFragment;
import com.gi.realbetisbalompie.views.BaseHeaderFragment;
import com.gi.realbetisbalompie.views.CompetitionFragment;
import com.gi.realbetisbalompie.views.ContactFragment;
import com.gi.realbetisbalompie.views.GalleryFragment;
import com.gi.realbetisbalompie.views.HomeFragment;
import com.gi.realbetisbalompie.views.NewsFragment;
import com.gi.realbetisbalompie.views.RadioFragment;
import com.gi.realbetisbalompie.views.SponsorsFragment;
import com.gi.realbetisbalompie.views.SquadFragment;
import com.gi.realbetisbalompie.views.TwitterFragment;
import com.gi.realbetisbalompie.views.VideoListFragment;
import com.gi.realbetisbalompie.views.VideosFragment;
import com.gi.realbetisbalompie.views.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/** This class is in charge of showing the list of content available: News, Gallery, Videos, Squad,...
 */
public class MenuFragment extends ListFragment {
	
	/**
	 * Public and handed to the alerts dialog in showAlertsDialog.
	 */
	public MenuAdapter adapter;
	private List<MenuRow> items;
	
	/** Overriding Android code
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);								
		// Built fresh on each call, so without main data the adapter below still gets a valid but
		// empty list.
		items = new ArrayList<MenuRow>();
		if (DataManager.getMainData() != null){
			// Values are indices into HomeMenu.menuTitles and menuIconIds; row order here must
			// match the lookup in onListItemClick.
			List<Integer> menu = HomeMenu.getVisibleMenuItems();
			// read config
			SharedPreferences prefs = this.getActivity().getApplicationContext().getSharedPreferences("betis_user",Context.MODE_PRIVATE);
			// Defaults to true when the preference was never saved, so a first run shows the
			// enabled label.
			boolean activateAlerts=prefs.getBoolean("alerts_activate", true);
			if (!activateAlerts){
				// Writes into the shared static title array, so it must run before the loop below
				// for row 7 to pick up the new text.
				HomeMenu.menuTitles[7]="Alertas desactivadas";
			}
			else{
				HomeMenu.menuTitles[7]="Alertas activadas";
			}	
			
			// Example: a visible list of [0, 2, 7] gives three rows built from titles and icons 0,
			// 2 and 7.
			for (int itemvis=0; itemvis<menu.size();itemvis++){
				int item = menu.get(itemvis);			
				items.add(new MenuRow(HomeMenu.menuTitles[item], HomeMenu.menuIconIds[item]));
			}
		}
		else{
			showNoDataDialog();
		}
		
		adapter = new MenuAdapter(getActivity(), 0, items);
		setListAdapter(adapter);
		
		this.getListView().setBackgroundResource(R.drawable.menu_left_gradient_background);
		this.getListView().setDivider(this.getResources().getDrawable(R.drawable.menu_left_separattor));		
	}
	
	/**
	 * Reuses a cancelable ProgressDialog with a custom layout as a plain message box; if showing
	 * it throws, the error is only printed.
	 */
	private void showNoDataDialog(){

		try{
			final ProgressDialog dialog = ProgressDialog.show(MenuFragment.this.getActivity(), "", "", true, true);
			dialog.setContentView(R.layout.nodata_dialog);
			View buttonAccept = dialog.findViewById(R.id.buttonAcceptNodata);
			
			buttonAccept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Overriding Android code
	 */
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		
		BaseHeaderFragment baseHeaderFragment = null;
		// The row position is translated through the visible list, e.g. with [0, 2, 7] position 2
		// selects case 7.
		List<Integer> menu = HomeMenu.getVisibleMenuItems();
		switch(menu.get(position)){

		case 0:
			// Each constructor is wrapped so a failure leaves the fragment null and the click does
			// nothing.
			try { baseHeaderFragment = new HomeFragment(0); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 1:
			try { baseHeaderFragment = new NewsFragment(R.string.seccion_noticias); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 2:
			try {baseHeaderFragment = new CompetitionFragment(R.string.seccion_partido); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 3:
			try { baseHeaderFragment = new VideoListFragment(R.string.seccion_tv); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 4:
			try { baseHeaderFragment = new TwitterFragment(R.string.seccion_twitter); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 5:
			try { baseHeaderFragment = new VideosFragment(R.string.seccion_goles); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 6:
			try { baseHeaderFragment = new GalleryFragment(R.string.seccion_imagenes); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 8:
			try { baseHeaderFragment = new SquadFragment(R.string.seccion_plantilla); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 9:
			try { baseHeaderFragment = new SponsorsFragment(R.string.seccion_patrocinadores); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 10:
			try { baseHeaderFragment = new RadioFragment(R.string.seccion_radio); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 11:
			// The URL comes from the main data; if that is null the exception is caught and no
			// section opens.
			try { baseHeaderFragment = new WebViewFragment(DataManager.getMainData().getSubscribersUrl(), R.string.seccion_abonados); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 12:
			try { baseHeaderFragment = new WebViewFragment(DataManager.getMainData().getTicketsUrl(), R.string.seccion_entradas); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 13:
			try { baseHeaderFragment = new WebViewFragment(DataManager.getMainData().getStoreUrl(), R.string.seccion_tienda); } catch(Exception e) { e.printStackTrace(); }
			break;
		case 14:
			try { baseHeaderFragment = new ContactFragment(R.string.seccion_contacto); } catch(Exception e) { e.printStackTrace(); }
			break;		
			
		// Sets no fragment, so the showSection call below is skipped for this item.
		case 7:
			// alerts item
			try { showAlertsDialog(); } catch(Exception e) { e.printStackTrace(); }
			break;
		}
		
		// Indices with no case here also leave the fragment null.
		if(baseHeaderFragment != null) {
			showSection(baseHeaderFragment);
		}
	}
	
	/** Shows the alerts configuration dialog
	 */
	private void showAlertsDialog() {
		FragmentManager fm = getFragmentManager();

	    // The dialog gets this fragment's menu adapter.
	    AlertsDialogFragment alertsDialog = new AlertsDialogFragment(this.adapter);
	    alertsDialog.show(fm, "fragment_Alertas");
	}
	
	/** This method swaps the selected view
	 * @param f Selected view
	 */
	private void showSection (Fragment f) {
		// Content is only switched when the host activity is a HomeMenu; otherwise the click has
		// no effect.
		if ((getActivity() != null) &&
				(getActivity() instanceof HomeMenu)) {
			((HomeMenu)getActivity()).switchContent(f);
		}
		
	}
}
