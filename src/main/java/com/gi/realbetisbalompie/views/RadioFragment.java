/*
 * Checks, as soon as the fragment is created, whether the home configuration has a radio address,
 * and shows a dismissable NoRadioDialog when it is null or empty. Otherwise it only inflates the
 * radio layout.
 */
package com.gi.realbetisbalompie.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.feed.HomeConfig;

public class RadioFragment extends BaseHeaderFragment {

	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public RadioFragment() {
		this(0);
	}

	public RadioFragment(int titulo) {
		super(titulo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HomeConfig homeConfig = DataManager.getMainData();
		String radioUrl = homeConfig.getRadioUrl();

		// A null address and an empty string are treated the same; only a non-empty address skips
		// the dialog.
		if(radioUrl == null || radioUrl.isEmpty())
			showNoRadioDialog();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fmt_radio, container, false);
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
	
	private void showNoRadioDialog()
	{
		FragmentManager fm = getFragmentManager();
		NoRadioDialog dialog = new NoRadioDialog();
		dialog.show(fm, "fragment_NoRadio");
	}
	
	/**
	 * Static and given a public empty constructor so the framework can recreate it from its class
	 * after the activity is rebuilt.
	 */
	public static class NoRadioDialog extends DialogFragment {
		
		public NoRadioDialog() {
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.noradio_dialog, container);
			
			view.findViewById(R.id.buttonNoradioDialog).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Closes only this dialog; the radio screen beneath stays shown.
					getDialog().dismiss();
				}
			});
	        
	        getDialog().setTitle("Servicio de radio no disponible");
			return view;
		}
	}
}
