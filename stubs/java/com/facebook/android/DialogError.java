// Stand-in for the old Facebook Android SDK (not to be had here): only the members this app calls.
package com.facebook.android;

/** An error of the sign-in or post dialog. */
public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
