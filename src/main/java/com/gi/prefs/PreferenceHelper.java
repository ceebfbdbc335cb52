package com.gi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over private SharedPreferences files named by prefName.
 */
public class PreferenceHelper {

	/**
	 * These defaults are public and mutable. Changing one alters what every later get returns for
	 * absent keys.
	 */
	public static int defaultInt 	  	 = 0;
	public static long defaultLong  		 = 0;
	public static String defaultString  	 = "";
	public static boolean defaultBoolean     = false;
	
	/**
	 * Get a previously stored preference
	 * 
	 * @param context
	 * @param prefName Name of the Preference
	 * @param key Key of the value
	 * @return Stored // default preference
	 */
	public static boolean getBoolean(Context context, String prefName, String key) {
		SharedPreferences settings = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		
		boolean val = defaultBoolean;
		// Returns defaultBoolean when the key is absent. A value stored under the key with another
		// type throws ClassCastException.
		val = settings.getBoolean(key, defaultBoolean);
		
		return val;
	}
	
	/**
	 * Store a preference in the application
	 * 
	 * @param context
	 * @param prefName Name of the Preference
	 * @param key Key of the value
	 * @param value Value to store
	 */
	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean( key, value);
		
		// commit writes synchronously, so the value is persisted when this returns.
		editor.commit();
	}

	public static String getString(Context context, String prefName, String key) {
		SharedPreferences settings = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		
		String val = defaultString;
		val = settings.getString(key, defaultString);
		
		return val;
	}
	
	public static void putString(Context context, String prefName, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		
		editor.commit();
	}
}
