package com.gi.realbetisbalompie.alerts;

import com.gi.pushlibrary.c2dm.C2DMReceiver;

/**
 * Subclasses the push library's C2DMReceiver without adding or overriding any member.
 */
public class C2DMReceiverBetis extends C2DMReceiver {
}
