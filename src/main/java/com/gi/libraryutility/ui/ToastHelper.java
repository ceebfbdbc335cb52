package com.gi.libraryutility.ui;

import android.content.Context;
import android.widget.Toast;

import com.gi.libraryutility.main.ActivityUtility;
import com.gi.libraryutility.throttle.RateLimiter;

import java.util.HashMap;

/**
 * Display a Toast message, posting it to the UI thread if needed.
 */
public class ToastHelper {

	private static String tag = "ToastAsinc";

	/** Default threshold for limiting the amount of similar messages displayed. */
	private static long interval = 5 * 1000;

	/**
	 * One limiter per message resource id, created on first use; nothing here removes entries.
	 */
	private static HashMap<Integer, RateLimiter> throttles;

	/**
	 * Show a toast message at most once per interval.
	 *
	 * @param message  resource id of the message
	 * @param duration - Its an int of Toast class. (Toast.LENGTH_SHORT, Toast.LENGTH_LONG)
	 */
	public static void show(int message, int duration) {
		boolean isAllowed = isAllowed(message);

		if (isAllowed) {
			try {
				// This throws on a thread without a Looper, and the toast is then posted to the UI
				// handler. The permit is already used either way.
				Toast.makeText(ActivityUtility.getInstance(), message, duration).show();
			}
			catch (Exception e1) {
				if (isAllowed) {
					ActivityUtility.post(new ToastRunnable(ActivityUtility.getInstance(), message, duration));
				}
			}
		}
	}

	/**
	 * Test if a message should be displayed.
	 *
	 * @param message resource id of the message.
	 *
	 * @return true if the message is allowed to be presented, false otherwise.
	 */
	private static synchronized boolean isAllowed(int message) {
		if (throttles == null) {
			throttles = new HashMap<Integer, RateLimiter>();
		}

		boolean isAllowed = false;
		RateLimiter limiter = throttles.get(message);

		if (limiter == null) {
			// The first request for a message is shown, and the limiter's constructor starts its
			// window. The same id is shown again only after more than 5000 ms.
			limiter = new RateLimiter(interval);
			isAllowed = true;
			throttles.put(message, limiter);
		}
		else {
			isAllowed = limiter.tryAcquire();
		}

		return isAllowed;
	}

	private static class ToastRunnable implements Runnable {

		String tag = "RunnableToast";

		Context context;

		int message;

		int duration;

		public ToastRunnable(Context context, int message, int duration) {
			this.context = context;
			this.message = message;
			this.duration = duration;
		}

		@Override
		public void run() {
			Toast.makeText(context, message, duration).show();
		}
	}
}
