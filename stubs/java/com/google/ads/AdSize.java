// Stand-in for the Google AdMob SDK (not to be had here): only the members this app calls.
package com.google.ads;

public enum AdSize {
	BANNER
}
