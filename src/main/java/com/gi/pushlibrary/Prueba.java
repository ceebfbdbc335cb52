/*
 * Diagnostic activity that, on creation, logs the device's build details, platform version fields
 * and default time zone ID under one tag, then shows the list layout.
 */
package com.gi.pushlibrary;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.gi.androidutilities.debug.log.DebugLog;

import java.util.TimeZone;

public class Prueba extends Activity {
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// SDK is the older string form of the level that SDK_INT gives as an int. Both are logged
		// so they can be compared.
		DebugLog.log("Prueba", "VERSION SDK: " + Build.VERSION.SDK);
		DebugLog.log("Prueba", "VERSION SDK INT: " + Build.VERSION.SDK_INT);

		DebugLog.log("Prueba", "MODEL: " + Build.MODEL);
		DebugLog.log("Prueba", "DEVICE: " + Build.DEVICE);
		DebugLog.log("Prueba", "MANUFACTURER: " + Build.MANUFACTURER);
		// Build.HARDWARE only exists from API level 8 on, which the label notes.
		DebugLog.log("Prueba", "HARDWARE (Version 8): " + Build.HARDWARE);
		DebugLog.log("Prueba", "BRAND: " + Build.BRAND);
		DebugLog.log("Prueba", "PRODUCT: " + Build.PRODUCT);
		DebugLog.log("Prueba", "FINGERPRINT: " + Build.FINGERPRINT);
		DebugLog.log("Prueba", "VERSION CODENAME: " + Build.VERSION.CODENAME);
		DebugLog.log("Prueba", "VERSION INCREMENTAL: " + Build.VERSION.INCREMENTAL);
		DebugLog.log("Prueba", "VERSION RELEASE: " + Build.VERSION.RELEASE);
		DebugLog.log("Prueba", "TIME ZONE: " + TimeZone.getDefault().getID());

		setContentView(AppResources.LayoutResources.layoutList);
	}
}
