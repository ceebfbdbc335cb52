/*
 * Stand-in for the sliding menu library's menu view (not served by any registry): a frame that
 * holds the menu behind and the content above; toggle() slides the content aside to show the menu, or
 * back over it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout behind;
	private final FrameLayout above;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		behind.setVisibility(View.INVISIBLE);
	}

	public FrameLayout getBehind() {
		return behind;
	}

	public FrameLayout getAbove() {
		return above;
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/** Toggles between the menu and the content. */
	public void toggle() {
		boolean show = !isMenuShowing();
		behind.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		above.setTranslationX(show ? getWidth() * 0.8f : 0f);
	}

	public void showContent() {
		if (isMenuShowing()) {
			toggle();
		}
	}
}
