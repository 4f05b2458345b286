/*
 * Static factories that each return a new view Animation, so several views can run the same effect
 * at once. Most members inflate an animation resource by id through AnimationUtils. The translate
 * members build the motion in code: it is measured in fractions of the parent's size, lasts 300 ms
 * and speeds up as it goes. Members share no state and need no call order.
 */
package com.synerex.radio.utils;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.synerex.thairadio.R;

public class AnimationManager {

	/**
	 * Calls AnimationUtils.loadAnimation on every use rather than caching the result, so callers
	 * never share one Animation's timing or listeners; the other resource-backed factories below
	 * work the same way.
	 */
	public static Animation fadeOutAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
	}

	public static Animation pushLeftOut(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.push_left_out);
	}

	public static Animation pushRightIn(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.push_right_in);
	}

	public static Animation pushRightOut(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.push_right_out);
	}

	public static Animation shrinkToMiddle(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.shrink_to_middle);
	}

	public static Animation growFromMiddle(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.grow_from_middle);
	}

	public static Animation rotateCenter(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.rotate_center);
	}

	public static Animation rotateCorner(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.rotate_corner);
	}

	public static Animation fadeInAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.fade_in);
	}

	/**
	 * Slides a view in from one full parent width to the left: the X offset goes from -1.0 ×
	 * parent width to 0, and Y stays 0.
	 */
	public static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// The accelerating interpolator starts slowly and ends fast, so over the 300 ms most of
		// the distance is covered near the end.
		inFromLeft.setDuration(300);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Moves the view from its place to one parent width to the right. Paired with
	 * inFromLeftAnimation, both views travel rightward together, which gives a sliding page swap.
	 */
	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(300);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Mirror of inFromLeftAnimation: X goes from +1.0 (one parent width to the right) down to 0.
	 */
	public static Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Vertical slide: Y goes from -1.0 parent height (above) to 0, with X fixed at 0.
	 */
	public static Animation inFromTopAnimation() {
		Animation inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromTop.setDuration(300);
		inFromTop.setInterpolator(new AccelerateInterpolator());
		return inFromTop;
	}

	/**
	 * Moves the view down by one parent height; pairs with inFromTopAnimation so both views move
	 * downward.
	 */
	public static Animation outToBottomAnimation() {
		Animation outToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		outToBottom.setDuration(300);
		outToBottom.setInterpolator(new AccelerateInterpolator());
		return outToBottom;
	}

	/**
	 * Y goes from +1.0 parent height (below) to 0.
	 */
	public static Animation inFromBottomAnimation() {
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromBottom.setDuration(300);
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		return inFromBottom;
	}

	/**
	 * Y goes from 0 to -1.0, moving the view up out of the parent; pairs with
	 * inFromBottomAnimation.
	 */
	public static Animation outToTopAnimation() {
		Animation outToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		outToTop.setDuration(300);
		outToTop.setInterpolator(new AccelerateInterpolator());
		return outToTop;
	}

	/**
	 * X goes from 0 to -1.0 parent width; pairs with inFromRightAnimation so both views move
	 * leftward.
	 */
	public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
}
