// Stand-in for the MobFox ad SDK (not to be had here): only the members this app calls.
package com.adsdk.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

/**
 * Placeholder banner: a dark strip reading "Ad". It loads by itself once made and reports to
 * the listener on the main thread: adLoadSucceeded when a publisher id was given, noAdFound
 * when it is null or empty. The two flags are ignored.
 */
public class AdView extends TextView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdView(Context context, String requestUrl, final String publisherId, boolean flag1, boolean flag2) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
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
