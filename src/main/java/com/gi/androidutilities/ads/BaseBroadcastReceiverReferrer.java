/*
 * Declares an empty abstract broadcast receiver base; concrete subclasses must still implement
 * onReceive.
 */
package com.gi.androidutilities.ads;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiverReferrer extends BroadcastReceiver {
}
