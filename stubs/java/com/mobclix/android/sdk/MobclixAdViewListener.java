// Stand-in for the Mobclix ad SDK (not to be had here): only the members this app calls.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView view);

	boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode);

	void onCustomAdTouchThrough(MobclixAdView view, String string);

	String keywords();

	String query();
}
