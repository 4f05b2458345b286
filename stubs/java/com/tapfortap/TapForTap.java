// Stand-in for the Tap for Tap ad SDK (not to be had here): only the members this app calls.
package com.tapfortap;

import android.content.Context;

public class TapForTap {
	/**
	 * Nothing to set up here; the app gets no callback from this SDK.
	 */
	public static void initialize(Context context, String apiKey) {
	}
}
