/*
 * Backs a contact screen in which each of five buttons starts an outside activity through an
 * intent: a map search, the dialer, a mail chooser, or a URL view for the tour and team-photo
 * links. Except for the map search, the values are read from DataManager.getMainData() at click
 * time, so those buttons do nothing while main data or the needed field is missing.
 */
package com.gi.realbetisbalompie.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.cache.DataManager;

public class ContactFragment extends BaseHeaderFragment {
	private static final String TAG = ContactFragment.class.getSimpleName();
	
    private View rootView;
    
    
    
    /** The system recreates the fragment through this one, e.g. after a rotation. */
    public ContactFragment() {
        this(0);
    }

    public ContactFragment(int titleResId) {
        super(titleResId);
    }
    
    
    

    
    /**
     * Fragment code
     */

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fmt_contacto, container, false);
    	

    	
    	rootView.findViewById(R.id.btAddress).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openMaps();
			}
		});
    	
    	rootView.findViewById(R.id.btPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialPhone();
			}
		});
    	
    	rootView.findViewById(R.id.btEmail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sendEmail();	
			}
		});
    	
    	rootView.findViewById(R.id.btTour).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Main data is read at each click, so the button starts working once the data
				// loads, without rebuilding the view.
				if (DataManager.getMainData() != null && DataManager.getMainData().getContactTourUrl() != null) {
					openUrl(DataManager.getMainData().getContactTourUrl());
				}
			}
		});
    	
    	rootView.findViewById(R.id.btTeamPhoto).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (DataManager.getMainData() != null && DataManager.getMainData().getContactPhotoUrl() != null) {
					openUrl(DataManager.getMainData().getContactPhotoUrl());
				}
				
			}
		});
    	
    	return rootView;
    }
    

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
    	super.onResume();

    }
    
    
    
  
    /**
     * A geo URI with 0,0 coordinates and a q parameter asks the map app to find the place from the
     * query text.
     */
    private void openMaps() {
    	Intent intent = 
	    	new Intent(Intent.ACTION_VIEW, 
	    	Uri.parse("geo:0,0?q=Example+Arena+Example+Town"));
    	startActivity(intent);
    }
    
    private void dialPhone() {
    	// Returns quietly when main data or the phone number is not available.
    	if (DataManager.getMainData() == null || DataManager.getMainData().getContactPhone() == null) {
    		return;
    	}
    	
    	try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
	    	// The number is appended to "tel:" exactly as stored, and ACTION_DIAL opens the dialer
	    	// without placing the call.
	    	intent.setData(Uri.parse("tel:"+DataManager.getMainData().getContactPhone()));
	    	startActivity(intent);
    	} catch (final ActivityNotFoundException ex) {
    		Log.e(TAG, "Call failed", ex);
    	}
    }
    
    private void sendEmail() {
    	// Nothing happens while main data is not loaded.
    	if (DataManager.getMainData() == null) {
    		return;
    	}
    	Intent i = new Intent(Intent.ACTION_SEND);
    	// The chooser lists the apps that accept ACTION_SEND with this type.
    	i.setType("plain/text");
    	// EXTRA_EMAIL takes an array of recipients; here it holds the single contact address.
    	i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
    			DataManager.getMainData().getContactMail()
                }); 
    	
    	startActivity(Intent.createChooser(i, "Send mail..."));
	}
    
    private void openUrl(String url) {
    	if (url != null) {
    		final Intent i = new Intent(Intent.ACTION_VIEW);
    		i.setData(Uri.parse(url));
    		startActivity(i);
    	}
    }
    
}
