/*
 * Banner ad view that keeps BannerView's own handling of received ads and then forwards each one
 * to a single optional listener.
 */
package com.synerex.radio.layout;

import android.content.Context;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

public class SomaView extends BannerView {
	/**
	 * Null until setAdListener is called; each call replaces the previous listener.
	 */
	AdListenerInterface delegate = null;
	public SomaView(Context context) {
		super(context);
	}

	@Override
	public void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface receivedBanner) {
		// Superclass handling runs first, then the listener, if any, is told.
		super.onReceiveAd(sender, receivedBanner);
		if (delegate != null) {
			delegate.onReceiveAd(sender, receivedBanner);
		}
	}
	public void	setAdListener(AdListenerInterface listener){
		this.delegate = listener;
	}
}
