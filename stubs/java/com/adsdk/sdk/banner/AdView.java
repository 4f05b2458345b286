// Stand-in for the MobFox ad SDK (not to be had here): only the members this app calls.
package com.adsdk.sdk.banner;

import stubads.AdStrip;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

/**
 * Placeholder banner: a dark strip reading "Ad". It loads by itself once made and reports to
 * the listener on the main thread: adLoadSucceeded when a publisher id was given, noAdFound
 * when it is null or empty. The two flags are ignored.
 */
public class AdView extends AdStrip {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdView(Context context, String requestUrl, final String publisherId, boolean flag1, boolean flag2) {
		super(context);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				// Only the id's presence decides here; the SDK asks its server for an ad.
				if (publisherId != null && publisherId.length() > 0) {
					listener.adLoadSucceeded(new Ad());
				} else {
					listener.noAdFound();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops a load not yet reported.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
	}
}
