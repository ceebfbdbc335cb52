package com.gi.realbetisbalompie.alerts;

import com.gi.pushlibrary.c2dm.C2DMBroadcastReceiver;

/**
 * Subclasses the push library's C2DMBroadcastReceiver without adding or overriding any member.
 */
public class C2DMBroadcastReceiverBetis extends C2DMBroadcastReceiver {
}
