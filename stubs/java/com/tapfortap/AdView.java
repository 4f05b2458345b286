// Stand-in for the Tap for Tap ad SDK (not to be had here): only the members this app calls.
package com.tapfortap;

import stubads.AdStrip;

import android.content.Context;

/**
 * Placeholder banner: a dark strip reading "Ad". It has no listener, so it reports nothing.
 */
public class AdView extends AdStrip {

	public AdView(Context context) {
		super(context);
	}
}
