// Stand-in for the Clevernet ad SDK (not to be had here): only the members this app calls.
package vn.clevernet.android.sdk;

import stubads.AdStrip;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

/**
 * Placeholder banner: a dark strip reading "Ad". It loads by itself once made; the app gives it
 * no id, so it reports onError (no ad) to the listener on the main thread.
 */
public class ClevernetView extends AdStrip {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ClevernetViewCallbackListener listener;

	public interface ClevernetViewCallbackListener {
		void onLoaded(boolean loaded, ClevernetView view);

		void onIllegalHttpStatusCode(int statusCode, String message);

		void onError(Exception e);
	}

	public ClevernetView(Context context) {
		super(context);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(new Exception("No ad available: no id given"));
				}
			}
		});
	}

	public void setCleverNetViewCallbackListener(ClevernetViewCallbackListener listener) {
		this.listener = listener;
	}
}
