/*
 * Turns a standard SeekBar upright by running the base class in a swapped frame. Size and measure
 * specs go in with width and height exchanged, the canvas is rotated and shifted before drawing,
 * and a touch's Y position maps straight to progress.
 */
package com.synerex.radio.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright, 0 at the bottom. It is laid out and drawn as a horizontal bar with
 * width and height swapped, turned a quarter anticlockwise.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// Without this shift, the rotated bar would be drawn above the view, from y -height to 0.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	/**
	 * The touch height sets the progress: the top is max, the bottom 0.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Example: with max 100 and height 200, a touch at y 50 gives 100 - 25 = 75. Touches
			// outside the view give values beyond 0 to max, and the base setProgress clamps them.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The thumb is placed again for the swapped size; the base class would place it along the
	 * real (narrow) width.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Calling onSizeChanged again makes the base class place the thumb for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
