/*
 * Reads and writes single typed values in a named, app-private SharedPreferences file, opening the
 * file by name on every call so no state is kept between calls. Each setter writes one key and
 * commits at once. Each getter falls back to the matching public default when the key is absent,
 * and one method returns the whole file's contents.
 */
package com.gi.twitterlibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

/**
 * 
 * Gestor de preferencias genericas.<br>
 *
 */
public class PreferencesGeneric {
	
	/**
	 * These are returned by the getters when a key is missing; they are public and not final, so
	 * reassigning one changes the fallback for every later read.
	 */
	public static boolean DEFAULT_VALUE_BOOLEAN = false;
	public static int DEFAULT_VALUE_INT = 0;
	public static String DEFAULT_VALUE_STRING = "";
	public static long DEFAULT_VALUE_LONG = 0L;
	
	@SuppressWarnings("static-access")
	public static boolean getPreferenceBoolean(Context context, String preferencesName, String key){
		// MODE_PRIVATE is read through the instance, hence the suppressed static-access warning;
		// the mode limits the file to this app.
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		return settings.getBoolean(key, DEFAULT_VALUE_BOOLEAN);
	}
	
	@SuppressWarnings("static-access")
	public static void setPreferenceBoolean(Context context, String preferencesName, String key, boolean value){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is not passed
		// back to the caller.
		editor.commit();
	}
	
	public static int getPreferenceInt(Context context, String preferencesName, String key){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		// getInt throws ClassCastException if the key was stored with another type, such as a
		// string.
		return settings.getInt(key, DEFAULT_VALUE_INT);
	}
	
	public static void setPreferenceInt(Context context, String preferencesName, String key, int value){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void deletePreference(Context context, String preferencesName, String key){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		Editor editor = settings.edit();
		// Removing a key that does not exist leaves the file unchanged.
		editor.remove(key);
		editor.commit();
	}
	
	public static String getPreferenceString(Context context, String preferencesName, String key){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		return settings.getString(key, DEFAULT_VALUE_STRING);
	}
	
	public static void setPreferenceString(Context context, String preferencesName, String key, String value){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static long getPreferenceLong(Context context, String preferencesName, String key){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		return settings.getLong(key, DEFAULT_VALUE_LONG);
	}
	
	public static void setPreferenceLong(Context context, String preferencesName, String key, long value){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static Map<String, Object> getAllPreferences(Context context, String preferencesName){
		SharedPreferences settings = context.getSharedPreferences( preferencesName, context.MODE_PRIVATE );
		// The unchecked cast keeps values in their stored types (Boolean, Integer, Long, String),
		// so callers must check each value's type.
		return (Map<String, Object>) settings.getAll();
	} 
}
