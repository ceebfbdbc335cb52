/*
 * Draws its text bottom-to-top along a vertical line instead of the normal horizontal layout.
 */
package com.gi.realbetisbalompie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {
	
	private static final String TAG = VerticalTextView.class.getSimpleName();
	
	public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super.onDraw is not called, so only this path text appears, in the default color of the text
	 * color list.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		int textColor = getTextColors().getDefaultColor();		
		int bottomPadding = getPaddingBottom();
		int topPadding = getPaddingTop();		
		int measuredWidth = getWidth();
		int measuredHeight = getHeight();
 
		
		TextPaint textPaint = getPaint();
		textPaint.setColor(textColor);
 
		
		// Width 110 and height 200 with 10px top and bottom padding put the line at x=90, running
		// from y=180 up to y=10.
		float lineX = measuredWidth * 9.0F / 11.0F;
 
		Path path = new Path();

		path.moveTo(lineX,measuredHeight-bottomPadding-topPadding);		
		path.lineTo(lineX,topPadding);
		canvas.drawTextOnPath(getText().toString(), path, 0, 0, textPaint);
	}
}
