/*
 * Collects generated resource ids in static fields, so that library classes refer to layouts,
 * views and the raw data file in one place.
 */
package com.gi.pushlibrary;

/**
 * Resource identifiers used by the library.
 */
public final class AppResources {

	public static final class IdResources {

		public static int viewIdFirst = R.id.view_id_1;

		public static int viewIdSecond = R.id.view_id_2;

		public static int viewIdThird = R.id.view_id_3;

		public static int viewIdFourth = R.id.view_id_4;

		public static int viewIdFifth = R.id.view_id_5;

		public static int viewIdSixth = R.id.view_id_6;
	}

	public static final class LayoutResources {

		public static int layoutMain = R.layout.main;
		
		public static int layoutList = R.layout.list;

		public static int layoutItem = R.layout.item;
		
		public static int layoutDialog = R.layout.loading_dialog_view;
	}

	public static final class StringResources {

		/**
		 * This is a raw resource, not a string. PushManager numbers its comma-separated cells in
		 * order from 1 and matches them against the device time zone.
		 */
		public static int stringId = R.raw.timezones;
	}
}
