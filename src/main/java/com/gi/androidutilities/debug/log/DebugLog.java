package com.gi.androidutilities.debug.log;

import android.util.Log;

/**
 * Writes debug and error lines to the Android log.
 */
public class DebugLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
