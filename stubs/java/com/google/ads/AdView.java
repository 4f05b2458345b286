// Stand-in for the Google AdMob SDK (not to be had here): only the members this app calls.
package com.google.ads;

import stubads.AdStrip;

import android.app.Activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Placeholder banner: a dark strip reading "Ad". A load reports to the listener on the main
 * thread: received when an ad unit id was given, NO_FILL when it is null or empty.
 */
public class AdView extends AdStrip implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only the id's presence decides here and the request is ignored; the SDK fetches
				// an ad over the network.
				if (adUnitId != null && adUnitId.length() > 0) {
					listener.onReceiveAd(AdView.this);
				} else {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/**
	 * Drops a load not yet reported.
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
