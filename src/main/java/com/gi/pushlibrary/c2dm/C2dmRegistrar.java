package com.gi.pushlibrary.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the C2DM service for a registration id. The answer comes back as a REGISTRATION
 * broadcast, which C2DMBroadcastReceiver hands to C2DMReceiver.
 */
public class C2dmRegistrar {

	public static final String REQUEST_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
	public static final String C2DM_PACKAGE = "com.google.android.gsf";

	public static void register(Context context, String senderId) {
		Intent registrationIntent = new Intent(REQUEST_REGISTRATION);
		registrationIntent.setPackage(C2DM_PACKAGE);
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", senderId);
		context.startService(registrationIntent);
	}
}
