// Stand-in for the Smaato SOMA ad SDK (not to be had here): only the members this app calls.
package com.smaato.soma;

/**
 * What a {@link BannerView} asks for; 0 as ad space id means none was given.
 */
public class AdSettings {
	int adspaceId;

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	/**
	 * The publisher id is dropped here, unlike the SOMA AdSettings, which keeps it for the ad
	 * request; only the ad space id decides this stub's result.
	 */
	public void setPublisherId(int publisherId) {
	}

	public void setAdType(AdType adType) {
	}
}
