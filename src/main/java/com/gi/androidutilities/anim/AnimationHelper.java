package com.gi.androidutilities.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	/**
	 * Returns an animation that will move an object from initial position to a relative position at specified duration.
	 * Coordinates are relative to the initial position of the object
	 * @param initialX Initial X coordinate
	 * @param endX Final X coordinate
	 * @param initialY Initial Y coordinate
	 * @param endY Final Y coordinate
	 * @param duration Time in milliseconds that the animation will last to travel from origin to final destination
	 * @param offset Time in milliseconds that should elapse before the animation starts
	 * @param backwards Whether to return to origin
	 * @return An animation object that can be applied to a view via startAnimation
	 */
	public static Animation translateAnimation(float initialX, float endX, float initialY, float endY, int duration, int offset, boolean backwards) {
		
		// RELATIVE_TO_SELF makes coordinates fractions of the view's own size: endX 1.0 on a 200
		// px wide view moves it 200 px right.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, initialX, TranslateAnimation.RELATIVE_TO_SELF, endX, 
				TranslateAnimation.RELATIVE_TO_SELF, initialY, TranslateAnimation.RELATIVE_TO_SELF, endY);
		
		anim.setDuration( duration );
		
		// With REVERSE, one repeat plays forward and then back, ending at the origin. Without
		// backwards, the repeat mode has no effect.
		if (backwards) anim.setRepeatCount( 1 );
		anim.setStartOffset(offset);
		
		anim.setRepeatMode( Animation.REVERSE );
		// Keeps the end position after finishing. View animations move only the drawing; the
		// view's layout position and touch area stay put.
		anim.setFillAfter(true);
		
		return anim;
	}

	/**
	 * Translate any view to a  pre-specified position, with an optional return back to origin
	 * @param view View to translate
	 * @param initialX Initial X coordinate
	 * @param endX Final X coordinate
	 * @param initialY Initial Y coordinate
	 * @param endY Final Y coordinate
	 * @param duration Animation duration in milliseconds
	 * @param offset Time in milliseconds that should elapse before the animation starts
	 * @param backwards Whether to return to origin
	 * @return The animation started on the view
	 */
	
	public static Animation translateView(View view, float initialX, float endX, float initialY, float endY, int duration, int offset, boolean backwards) {
		Animation anim = translateAnimation(initialX, endX, initialY, endY, duration, offset, backwards);
		
		// Starts at once. The animation is returned so the caller can cancel it or attach a
		// listener.
		view.startAnimation(anim);
		
		return anim;
	}
	
	
	/**
	 * Returns an animation to fade an object to opaque or transparent
	 * @param mode true to fade from transparent to opaque, false to fade from opaque to transparent
	 * @param duration Animation duration in milliseconds
	 * @param offset Time in milliseconds that should elapse before the animation starts
	 * @return An animation object that can be applied to a view via startAnimation
	 */
	public static Animation fadeAnimation (boolean mode, int duration, int offset) {
		AlphaAnimation anim = null;
		
		if (mode) {
			anim = new AlphaAnimation( 0, 1 );
		} else {
			anim = new AlphaAnimation( 1, 0 );
		}
		
		// With fill-after, a fade-out leaves the view invisible on screen, but its visibility is
		// still VISIBLE and it can still be touched.
		anim.setDuration( duration );
		anim.setStartOffset(offset);
		anim.setFillAfter(true);

		return anim;
	}
	
	public static Animation fadeView (View view, boolean mode, int duration, int offset) {
		Animation anim = fadeAnimation( mode, duration, offset);
		
		view.startAnimation( anim );
		
		return anim;
	}
	
}
