// Stand-in for the Tap for Tap ad SDK (not to be had here): only the members this app calls.
package com.tapfortap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder banner: a dark strip reading "Ad". It has no listener, so it reports nothing.
 */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}
}
