/*
 * Supplies HomeMenu as the caller activity class that the inherited Twitter authorization activity
 * asks for through getCallerActivityClass.
 */
package com.gi.realbetisbalompie.twitter;

import android.app.Activity;

import com.gi.realbetisbalompie.HomeMenu;
import com.gi.twitterlibrary.TwitterAuthorizationActivity;

public class BetisTwitterAuthorizationActivity  extends TwitterAuthorizationActivity {

	@Override
	protected Class<? extends Activity> getCallerActivityClass() {
		return HomeMenu.class;
	}

}
