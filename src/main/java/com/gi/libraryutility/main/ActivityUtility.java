/*
 * Base activity that stores itself and a new Handler in static fields on every create and resume,
 * so other classes can reach the latest activity and post work to its thread. While resumed, it
 * holds the shared wake lock unless a subclass turns tracking off.
 */
package com.gi.libraryutility.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.gi.libraryutility.b.wakelock.WakeLockHelper;

public class ActivityUtility extends Activity {

	/** Current activity instance. */
	private static ActivityUtility instance;

	private static int pendingRequest = -1;

	private static int pendingAction = -1;

	private static String tag = "ActivityUtility";

	public ActivityUtility() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bindInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();

		bindInstance();

		// A subclass override should return the same value in onResume and onPause, or the lock
		// gets acquired without a release or released without an acquire.
		if (isTrackingEnabled()) {
			WakeLockHelper.acquire(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isTrackingEnabled()) {
			WakeLockHelper.release();
		}
	}

	/**
	 * Whether a wake lock is held while the activity is resumed
	 */
	protected boolean isTrackingEnabled() {
		return true;
	}

	public static Activity getInstance() {
		return instance;
	}

	private void bindInstance() {
		instance = this;
		handler = new Handler();
	}

	public static Handler handler;

	public static void post(Runnable r) {
		// Until some instance has run onCreate, handler is null and the runnable is silently
		// dropped.
		if (handler != null) {
			handler.post(r);
		}
	}

	// Parameter keys
	public static String extraKey1 = "param1";

	public static String extraKey2 = "param2";

	public static String extraKey3 = "param3";

	public static String extraKey4 = "param4";

	public static String extraKey5 = "param5";
}
