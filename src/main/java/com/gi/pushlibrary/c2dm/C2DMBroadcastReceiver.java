package com.gi.pushlibrary.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.pushlibrary.model.Callback;

/**
 * Takes the C2DM broadcasts (registration and message) and hands them to the receiver service
 * named by the stored Callback.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String receiverClassName = new Callback(context).getReceiverClassName();
		if (receiverClassName != null && receiverClassName.length() > 0) {
			Intent handOn = new Intent(intent);
			handOn.setClassName(context, receiverClassName);
			context.startService(handOn);
		}
	}
}
