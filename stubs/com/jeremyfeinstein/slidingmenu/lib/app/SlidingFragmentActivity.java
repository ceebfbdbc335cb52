/*
 * Stand-in for the sliding menu library's fragment activity (not served by any registry), on
 * ActionBarSherlock's SherlockFragmentActivity: the content view goes above, the behind view
 * under it, and getSlidingMenu() gives the SlidingMenu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu.getAbove(), false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.getAbove().removeAllViews();
		slidingMenu.getAbove().addView(view);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.getBehind().removeAllViews();
		slidingMenu.getBehind().addView(getLayoutInflater().inflate(layoutResID, slidingMenu.getBehind(), false));
	}

	/** The sliding menu. */
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
