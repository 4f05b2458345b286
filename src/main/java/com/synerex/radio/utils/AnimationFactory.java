/*
 * Builds a two-stage 3D flip for a ViewAnimator. The current child turns from flat to edge-on;
 * then, after the same delay, the next child turns from edge-on to flat. FlipAnimation turns a
 * Camera rotation about Y into a matrix pivoted on the view's centre.
 */
package com.synerex.radio.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Card-flip change between the children of a ViewAnimator.
 */
public class AnimationFactory {

	private static final int HALF_DURATION = 300;

	public static enum FlipDirection {
		LEFT_RIGHT,
		RIGHT_LEFT
	}

	/**
	 * Shows the animator's next child: the shown one turns away edge-on about the Y axis, then the
	 * next one turns in from the other side, the way the direction says.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		// LEFT_RIGHT gives out 0 to 90 degrees and in -90 to 0. RIGHT_LEFT mirrors both: 0 to -90,
		// then 90 to 0.
		float sign = (dir == FlipDirection.LEFT_RIGHT) ? 1 : -1;

		Animation out = new FlipAnimation(0, sign * 90);
		out.setDuration(HALF_DURATION);
		out.setInterpolator(new AccelerateInterpolator());

		Animation in = new FlipAnimation(-sign * 90, 0);
		in.setDuration(HALF_DURATION);
		// The in half starts when the out half ends. At 300 ms both views are edge-on, so the swap
		// cannot be seen, and the whole flip takes 600 ms.
		in.setStartOffset(HALF_DURATION);
		in.setInterpolator(new DecelerateInterpolator());

		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
		viewAnimator.showNext();
	}

	/**
	 * Rotates a view about its vertical centre line from one angle to another.
	 */
	private static class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private float centerX;
		private float centerY;
		private Camera camera;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The size is known only here, so the pivot and the Camera are set up for each run
			// rather than in the constructor.
			centerX = width / 2f;
			centerY = height / 2f;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// This moves the pivot from the top-left corner to the centre: the centre is shifted
			// to the origin, rotated, then shifted back.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
