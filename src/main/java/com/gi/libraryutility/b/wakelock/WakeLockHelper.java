package com.gi.libraryutility.b.wakelock;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {

	private static String tag = "WakeLockService";

	/** Power Manager (to support WakeLock) */
	static PowerManager powerManager = null;

	/** Wake Lock. */
	static PowerManager.WakeLock wakeLock = null;

	/**
	 * Acquire the Wake Lock for the power management.
	 */
	public static void acquire(Context context) {
		// Keep the device awake
		if (powerManager == null) {
			// The context is only used on the first call; the PowerManager stays cached
			// statically.
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		}

		// Only one lock is held at a time; repeated acquire calls do nothing until release, so
		// calls don't nest.
		if (wakeLock == null) {
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, tag);
			wakeLock.acquire();
		}
	}

	/**
	 * Release the Wake Lock for the power management.
	 */
	public static void release() {
		// Let the device sleep again
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
