/*
 * Reports device identity and locale data: a device id read from the Android ID setting with a
 * telephony fallback, plus the default language code and time-zone id.
 */
package com.gi.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gi.device.error.UnavailableIdException;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	
	public static String getDeviceId (Context ctx) throws UnavailableIdException {
		String deviceId = null;
		
		try {
		
			deviceId = Settings.System.getString(ctx.getContentResolver(),
	            Settings.System.ANDROID_ID);
	    
			if (deviceId == null)
				throw new UnavailableIdException();
			
			// for this particular Android ID, fall back to the telephony device id
			final String replacedAndroidId = "9774d56d682e549c";
			// When the Android ID equals this constant, the telephony device id replaces it and
			// must be non-blank.
			if (deviceId.equals( replacedAndroidId)) {
				final TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		        deviceId = telephonyManager.getDeviceId();
		        
		        // if the telephony device id is empty, throw UnavailableIdException
		        if (deviceId == null || deviceId.trim().equals("")) {
		        	throw new UnavailableIdException();
		        }
			}
			
		} catch(Exception e) {
			// Every failure is rethrown as a fresh UnavailableIdException without its cause,
			// including the exceptions thrown above and runtime errors such as a missing telephony
			// service.
			throw new UnavailableIdException();
		}
		
		return deviceId;
	}
	
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
