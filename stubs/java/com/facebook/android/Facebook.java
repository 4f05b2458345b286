// Stand-in for the old Facebook Android SDK (not to be had here): only the members this app calls.
// Sign-in happens on this device; posts are kept in POSTS instead of being sent anywhere.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	/** A session lasts sixty days. */
	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;

	/** Every post made through dialog or request, in order; a post's id is its place here, from 1. */
	public static final List<Bundle> POSTS = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Signs in at once and hands the listener the new token and its lifetime in seconds. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		// The listener hears back before authorize returns, and the activity, permissions and code
		// are ignored; the SDK opens a sign-in dialog or app and answers later.
		setAccessToken(UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + SESSION_MILLIS);
		Bundle values = new Bundle();
		values.putString(TOKEN, accessToken);
		values.putString(EXPIRES, String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	/** An expiry of 0 means the token does not expire. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** Posts as the dialog for action would, and hands the listener the post's id. */
	public void dialog(Context context, String action, DialogListener listener) {
		Bundle post = new Bundle();
		post.putString("action", action);
		Bundle values = new Bundle();
		values.putString("post_id", record(post));
		listener.onComplete(values);
	}

	/** Records the call and answers as the Graph API does for a new post: {"id":"<n>"}. */
	public String request(String graphPath, Bundle params, String httpMethod) {
		// Nothing is sent and no IOException can arise here, whereas the SDK makes this an HTTP
		// request to the Graph API.
		Bundle post = new Bundle(params);
		post.putString("graph_path", graphPath);
		post.putString("method", httpMethod);
		return "{\"id\":\"" + record(post) + "\"}";
	}

	private static String record(Bundle post) {
		synchronized (POSTS) {
			POSTS.add(post);
			return String.valueOf(POSTS.size());
		}
	}
}
