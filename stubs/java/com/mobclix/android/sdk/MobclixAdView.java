// Stand-in for the Mobclix ad SDK (not to be had here): only the members this app calls.
package com.mobclix.android.sdk;

import stubads.AdStrip;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

/**
 * Placeholder banner: a dark strip reading "Ad". The app gives this SDK no application id, so
 * each getAd reports onFailedLoad (no ad) to the listeners on the main thread.
 */
public class MobclixAdView extends AdStrip {
	private static final int NO_AD = -1;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	public void getAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (MobclixAdViewListener listener : listeners) {
					listener.onFailedLoad(MobclixAdView.this, NO_AD);
				}
			}
		});
	}
}
