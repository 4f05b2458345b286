// Stand-in for the MobFox ad SDK (not to be had here): only the members this app calls.
package com.adsdk.sdk;

import android.content.Context;

/**
 * Full-screen ad manager. This app never asks it for an ad, so none is ever loaded or shown
 * and its listener is never called.
 */
public class AdManager {

	public AdManager(Context context, String requestUrl, String publisherId, boolean flag) {
	}

	public void setListener(AdListener listener) {
	}

	/**
	 * Always false here; the SDK answers true once an ad loads.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
	}

	public void release() {
	}
}
