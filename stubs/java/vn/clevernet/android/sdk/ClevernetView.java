// Stand-in for the Clevernet ad SDK (not to be had here): only the members this app calls.
package vn.clevernet.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder banner: a dark strip reading "Ad". It loads by itself once made; the app gives it
 * no id, so it reports onError (no ad) to the listener on the main thread.
 */
public class ClevernetView extends TextView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ClevernetViewCallbackListener listener;

	public interface ClevernetViewCallbackListener {
		void onLoaded(boolean loaded, ClevernetView view);

		void onIllegalHttpStatusCode(int statusCode, String message);

		void onError(Exception e);
	}

	public ClevernetView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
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
