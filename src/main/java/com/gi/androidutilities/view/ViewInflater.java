/*
 * Inflates a layout resource through the context's layout inflater service and returns the
 * resulting view.
 */
package com.gi.androidutilities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {
	
	public static final View inflate( Context ctx, int layoutRsc, ViewGroup container ) {
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Passing false leaves the view unattached, so the caller must add it to the container
		// itself.
		View v = inflater.inflate(layoutRsc, container, false );
		return v;
	}

}
