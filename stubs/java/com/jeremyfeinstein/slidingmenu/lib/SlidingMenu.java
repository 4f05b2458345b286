// Stand-in for the SlidingMenu library (not to be had here): only the members this app calls.
// The activity's content slides aside to uncover the menu that lies behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int SLIDE_DURATION = 250;

	/** Holds the activity's content; it is the layer that slides. */
	private FrameLayout above;
	private View menuView;
	private boolean menuShowing = false;

	// Settings, kept as given.
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/**
	 * Moves the views set by setContentView into this menu and puts the menu in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View v = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(v);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the panel that lies behind the content. */
	public void setMenu(View v) {
		if (menuView != null) {
			removeView(menuView);
		}
		menuView = v;
		menuView.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(menuView, 0);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		if (menuView != null) {
			menuView.setVisibility(View.VISIBLE);
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		slideTo(width - behindOffset, animate);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		if (menuView != null) {
			menuView.setVisibility(View.INVISIBLE);
		}
		slideTo(0, animate);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (menuShowing) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	private void slideTo(float x, boolean animate) {
		above.animate().cancel();
		if (animate) {
			above.animate().translationX(x).setDuration(SLIDE_DURATION);
		} else {
			above.setTranslationX(x);
		}
	}

	/** While the menu shows, a touch on the strip of content still in view closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getX() >= above.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a lift while the menu shows closes it here; the library also lets the content be
		// dragged open or shut with a finger.
		if (!menuShowing) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent(true);
		}
		return true;
	}
}
