/*
 * Worker service for C2DM intents. A REGISTRATION intent that carries a registration_id passes it
 * to PushManager; otherwise the error extra is logged. A RECEIVE intent's message becomes a
 * notification only when the stored Callback's type is Notification. The Callback is read again
 * from preferences for each message, so register must have saved it first.
 */
package com.gi.pushlibrary.c2dm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.debug.log.DebugLog;
import com.gi.device.error.DeviceIdException;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.model.Callback;

/**
 * Handles what C2DM sends: a registration id is sent to the push server, and a message becomes a
 * notification as the stored Callback says. It also keeps that Callback.
 */
public class C2DMReceiver extends IntentService {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String TAG = "C2DMReceiver";
	private static final String CHANNEL = "push";

	public C2DMReceiver() {
		super(TAG);
	}

	/**
	 * True when the given Callback matches the one now stored in preferences, compared field by
	 * field through its text form.
	 */
	public boolean hasCallback(Callback callback) {
		return callback != null && callback.sameAs(new Callback(callback.getContext()));
	}

	public void register(Context context, Callback callback) {
		callback.save(context);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			if (registrationId != null) {
				try {
					PushManager.getInstance().sendRegistration(this, registrationId);
				} catch (DeviceIdException e) {
					DebugLog.error(TAG, "Registration refused: " + e.getMessage());
				}
			} else {
				DebugLog.error(TAG, "Registration error: " + intent.getStringExtra("error"));
			}
		} else if (RECEIVE.equals(intent.getAction())) {
			showNotification(intent.getStringExtra("message"));
		}
	}

	/**
	 * The channel is named after the app name. The small icon is looked up by name as a drawable,
	 * and getIdentifier gives 0 when no drawable matches.
	 */
	private void showNotification(String message) {
		Callback callback = new Callback(this);
		if (callback.getType() != Callback.Type.Notification) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, callback.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(getResources().getIdentifier(callback.getIconName(), "drawable", getPackageName()))
				.setContentTitle(callback.getAppName()).setContentText(message).setAutoCancel(true);
		// Only the Start_class target adds a tap action that opens the stored activity.
		if (callback.getTarget() == Callback.Target.Start_class) {
			Intent start = new Intent().setClassName(this, callback.getActivityClassName());
			builder.setContentIntent(PendingIntent.getActivity(this, 0, start, PendingIntent.FLAG_IMMUTABLE));
		}
		// The id is the message's hash, so an identical text replaces its earlier notification; a
		// null message uses id 0.
		manager.notify(message == null ? 0 : message.hashCode(), builder.build());
	}
}
