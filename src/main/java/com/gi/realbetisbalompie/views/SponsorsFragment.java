/*
 * Shows a page of sponsor logo buttons, each of which opens that sponsor's web site. onCreate
 * creates the map from button id to address, and onCreateView attaches a SponsorClickListener to
 * each of the thirteen buttons and fills the map. On a tap, the listener looks up the view's id
 * and starts an ACTION_VIEW intent for the matching address.
 */
package com.gi.realbetisbalompie.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.gi.realbetisbalompie.R;

import java.util.HashMap;

public class SponsorsFragment extends BaseHeaderFragment {

	private View rootView;
	
	/**
	 * Keyed by button view id. It is created in onCreate, which runs before onCreateView fills it.
	 */
	private HashMap<Integer, String> sponsorUrls;
	
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public SponsorsFragment() {
		this(0);
	}

	public SponsorsFragment(int titulo) {
		super(titulo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		sponsorUrls = new HashMap<Integer, String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fmt_patrocinadores, container, false);
		
		// Buttons 1 to 8 and 10 to 14 are wired; each needs an entry in sponsorUrls, or a tap on
		// it does nothing.
		rootView.findViewById(R.id.imageButtonSponsor1).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor2).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor3).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor4).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor5).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor6).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor7).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor8).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor10).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor11).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor12).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor13).setOnClickListener(new SponsorClickListener());
		rootView.findViewById(R.id.imageButtonSponsor14).setOnClickListener(new SponsorClickListener());
		
		// Filled after the listeners are set, which works because taps can arrive only after this
		// method returns.
		sponsorUrls.put(R.id.imageButtonSponsor1, "https://www.cirsa.es/");
		sponsorUrls.put(R.id.imageButtonSponsor2, "http://www.plus.es/");
		sponsorUrls.put(R.id.imageButtonSponsor3, "http://www.macron.com/es/");
		sponsorUrls.put(R.id.imageButtonSponsor4, "http://www.lacaixa.es/");
		sponsorUrls.put(R.id.imageButtonSponsor5, "http://www.cocacola.es/");
		sponsorUrls.put(R.id.imageButtonSponsor6, "http://www.cruzcampo.es/migracion.html?nombre_seccion=inicio");
		sponsorUrls.put(R.id.imageButtonSponsor7, "http://www.tecs.es/tecs/");
		sponsorUrls.put(R.id.imageButtonSponsor8, "http://www.seat.es/content/es/brand/es.html");
		sponsorUrls.put(R.id.imageButtonSponsor10, "http://www.tryphotels.com/es/index.html");
		sponsorUrls.put(R.id.imageButtonSponsor11, "http://www.montepinos.com/");
		sponsorUrls.put(R.id.imageButtonSponsor12, "http://www.sabogacatering.com/");
		// The empty address makes this button open nothing, through the length check in
		// SponsorClickListener.
		sponsorUrls.put(R.id.imageButtonSponsor13, "");
		sponsorUrls.put(R.id.imageButtonSponsor14, "http://www.todomestic.com/");
				
		return rootView;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
	
	/**
	 * Holds no state of its own; every instance reads the fragment's map, so the tapped view's id
	 * alone selects the address.
	 */
	public class SponsorClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A sponsor with no web address opens nothing.
			if (sponsorUrls.get(v.getId()) == null || sponsorUrls.get(v.getId()).length() == 0) {
				return;
			}
			// If no installed app can view the address, startActivity throws
			// ActivityNotFoundException, which is not caught here.
			Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sponsorUrls.get(v.getId())));
			startActivity(callIntent);
		}
	}
}
