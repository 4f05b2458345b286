// Stand-in for the Mobclix ad SDK (not to be had here): only the members this app calls.
package com.mobclix.android.sdk;

import android.content.Context;

/**
 * The 320x50 banner; the same placeholder as {@link MobclixAdView}.
 */
public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
