// Stand-in for the Tap for Tap ad SDK (not to be had here): only the members this app calls.
package com.tapfortap;

import android.content.Context;

/**
 * Full-screen ad; the stand-in prepares and shows nothing.
 */
public class Interstitial {
	public static void prepare(Context context) {
	}

	public static void show(Context context) {
	}
}
