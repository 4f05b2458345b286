// Stand-in for the MobFox ad SDK (not to be had here): only the members this app calls.
package com.adsdk.sdk;

public interface AdListener {
	void adLoadSucceeded(Ad ad);

	void noAdFound();

	void adShown(Ad ad, boolean ok);

	void adClosed(Ad ad, boolean completed);

	void adClicked();
}
