/*
 * Shows one line of text as a drop-down popup under a given anchor view. The constructor builds
 * the content view at once, so setMessage can be called before the first show. The PopupWindow is
 * created lazily on the first show and reused afterwards, with its width and height fixed from the
 * constructor arguments. hide dismisses it only if it exists and is showing, so it can be called
 * at any time.
 */
package com.synerex.radio.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class PopupInputError {

	private Context mContext;
	private PopupWindow mPopup;
	private RelativeLayout rlContent;
	private TextView tvMessage;
	private int width;
	private int height;
	
	public PopupInputError(Context ctx, int w, int h) {
		mContext = ctx;
		width = w;
		height = h;
		initUI();
	}

	private void initUI() {
		if (rlContent == null) {
						
			rlContent = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlContent.setLayoutParams(lpRlContent);

			tvMessage = new TextView(mContext);
			tvMessage.setBackgroundResource(R.drawable.bg_popup_input_error);
			// The text comes from the _T_CHANNEL_URL language key until setMessage replaces it.
			tvMessage.setText(LanguageManager.getInstance().getValue("_T_CHANNEL_URL"));
			// Horizontal padding is twice the vertical: on a 1080-wide screen that is 45px left
			// and right and 22px top and bottom.
			tvMessage.setPadding(ResourceManager.getInstance().screenWidth / 24, ResourceManager.getInstance().screenWidth / 48, ResourceManager.getInstance().screenWidth / 24, ResourceManager.getInstance().screenWidth / 48);
			tvMessage.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
			tvMessage.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			tvMessage.setTextColor(Color.parseColor("#ffffff"));
			tvMessage.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 24));
			tvMessage.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams lptvMessage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvMessage.setLayoutParams(lptvMessage);
			rlContent.addView(tvMessage);
		}
	}

	public void show(View anchor) {
		if (mPopup == null) {
			mPopup = new PopupWindow(mContext);
			mPopup.setWidth(width);
			mPopup.setHeight(height);
			mPopup.setContentView(rlContent);
			mPopup.setOutsideTouchable(true);
			mPopup.setFocusable(true);
			// A background drawable must be set for the outside-touch setting to close the popup
			// when the user taps outside it.
			mPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// The animation style is reapplied on every show, including when the window is reused.
		mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopup.showAsDropDown(anchor, 0, 0);
	}
	
	public void hide() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}
	
	public void setMessage(String message) {
		tvMessage.setText(message);
	}
}
