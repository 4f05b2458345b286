// Stand-in for the Smaato SOMA ad SDK (not to be had here): only the members this app calls.
package com.smaato.soma;

import stubads.AdStrip;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

/**
 * Placeholder banner: a dark strip reading "Ad". A load reports to {@link #onReceiveAd} on the
 * main thread: NO_ERROR when an ad space id was set, NO_AD_AVAILABLE when it is 0.
 */
public class BannerView extends AdStrip implements AdListenerInterface, AdDownloaderInterface {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdSettings adSettings = new AdSettings();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void asyncLoadNewBanner() {
		// No request goes out, unlike the SOMA banner, which fetches its ad from the network; the
		// result here rests on the ad space id alone.
		final ErrorCode error = adSettings.adspaceId != 0 ? ErrorCode.NO_ERROR : ErrorCode.NO_AD_AVAILABLE;
		handler.post(new Runnable() {
			@Override
			public void run() {
				onReceiveAd(BannerView.this, new ReceivedBannerInterface() {
					@Override
					public ErrorCode getErrorCode() {
						return error;
					}
				});
			}
		});
	}

	/**
	 * The stand-in loads only when asked; it never reloads on its own.
	 */
	public void setAutoReloadEnabled(boolean enabled) {
	}

	/**
	 * The strip already shows; subclasses add their own handling.
	 */
	@Override
	public void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface banner) {
	}
}
