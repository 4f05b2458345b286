/*
 * Posts a message to the signed-in user's Facebook feed through the legacy Facebook Android SDK,
 * signing in first when needed. share stores the message and either posts it at once or starts
 * authorization. On success, LoginDialogListener saves the token to private SharedPreferences and
 * then posts the stored message. The feed request runs on a background AsyncTask, which keeps the
 * network call off the UI thread.
 */
package com.synerex.radio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.synerex.radio.activity.MainActivity;

public class MyFacebook {
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";

	private static final String[] PERMISSIONS = new String[] {"publish_stream"};

	public Context context;
	public Facebook facebook;
	/**
	 * Set from the SDK's token on each saveCredentials.
	 */
	public String tokenStr = null;
	public String messageToPost = "xin chao ban";

	public MyFacebook(Context context) {
		this.context = context;
		facebook = new Facebook(APP_ID);
	}
	private void showToast(String msg) {
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Save facebook credentials
	 * @param facebook
	 */
	public boolean saveCredentials(Facebook facebook) {
		// Writes both token and expiry, then returns whether commit() succeeded; commit writes
		// synchronously, unlike apply.
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		tokenStr = facebook.getAccessToken();
		return editor.commit();
	}

	/**
	 * Restore facebook credentials
	 * @param facebook
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = context.getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// On a first run no token is stored, so the token is null and the expiry 0, and
		// isSessionValid returns false.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	public void share(String msg) {
		
		this.messageToPost = msg;
			
		// An invalid session goes through login; the login listener posts messageToPost after
		// saving credentials, so the message still gets sent.
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(this.messageToPost);
		}
		
	}
	
	/*
	 * Post on fb wall using facebook dialog UI
	 */
	public void postToWall() {
		
		// Opens the SDK's feed dialog; every outcome is ignored.
		facebook.dialog(context, "feed", new Facebook.DialogListener() {
			
			@Override
			public void onFacebookError(FacebookError e) {
				
			}
			
			@Override
			public void onError(DialogError e) {
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}

	public void loginAndPostToWall() {

		// Requires context to be a MainActivity, because authorize needs an Activity;
		// FORCE_DIALOG_AUTH uses the web dialog rather than single sign-on.
		facebook.authorize((MainActivity)context, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	}

	public void postToWall(String message) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		parameters.putString("description", LanguageManager.getInstance().getValue("_T_SHARE_FB_DESCRIPTION"));
		parameters.putString("picture", "http://images.example/albums/share_picture.png");
		
		try {
			// Graph POST to me/feed with the message, a description from the language map and a
			// picture link; request errors are printed, not shown to the user.
			new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					
					try {
						facebook.request("me/feed", (Bundle) params[0], "POST");
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					return null;
				}
			}.execute(parameters);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			showToast(LanguageManager.getInstance().getValue("_T_SHARE_FB_SUCCESS"));
			saveCredentials(facebook);
			// share always sets messageToPost, so the post follows login unless a caller has set
			// it to null.
			if (messageToPost != null){
				postToWall(messageToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			Log.i("facebook error", error.getMessage());
		}

		public void onError(DialogError error) {
			Log.i("facebook error", error.getMessage());
		}

		public void onCancel() {
		}
	}

}
