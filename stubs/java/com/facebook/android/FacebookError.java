// Stand-in for the old Facebook Android SDK (not to be had here): only the members this app calls.
package com.facebook.android;

/** An error answered by the service. */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
