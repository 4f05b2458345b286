/*
 * Offers a vertical slider in a drop-down popup for choosing a connection timeout from 20 to 60.
 * The slider runs from 0 to 40, and every value is shifted by 20. The shift applies both when a
 * value is reported to the IPopupTimer delegate and when show loads RadioData's connectionTimeout
 * into the slider. The content is built in the constructor and the PopupWindow on the first show,
 * and that same window is reused afterwards.
 */
package com.synerex.radio.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.synerex.radio.delegate.IPopupTimer;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.verticalseekbar.VerticalSeekBar;
import com.synerex.thairadio.R;

public class PopupSelectTimer {

	private Context mContext;
	private PopupWindow mPopup;
	private RelativeLayout rlContent;
	private VerticalSeekBar vSeekBar;
	private int width;
	private int height;
	
	private IPopupTimer delegate;
	
	public PopupSelectTimer(Context ctx, int w, int h, IPopupTimer popupTimer) {
		mContext = ctx;
		width = w;
		height = h;
		delegate = popupTimer;
		initUI();
	}

	private void initUI() {
		if (rlContent == null) {
			
			rlContent = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlContent.setLayoutParams(lpRlContent);
			rlContent.setBackgroundResource(R.drawable.bg_vertical_popup);
			
			vSeekBar = new VerticalSeekBar(mContext);
			Drawable thumb = mContext.getResources().getDrawable(R.drawable.ballslider);
			vSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progress));
			vSeekBar.setThumb(thumb);
			vSeekBar.setSecondaryProgress(0);
			// A max of 40 with the +20 offset below gives timeouts from 20 to 60. Changing either
			// value needs the matching change to the offset in show.
			vSeekBar.setMax(40);
			// The slider is screenWidth/19.2 wide and half the screen width tall; a 1080-wide
			// screen gives 56 by 540 pixels.
			RelativeLayout.LayoutParams lpVSeekBar = new RelativeLayout.LayoutParams((int)(ResourceManager.getInstance().screenWidth / 19.2), ResourceManager.getInstance().screenWidth / 2);
			lpVSeekBar.addRule(RelativeLayout.CENTER_IN_PARENT);
			vSeekBar.setLayoutParams(lpVSeekBar);
			rlContent.addView(vSeekBar);
			vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
					// fromUser is not checked, so a progress change made from code reaches the
					// delegate the same way as a drag. Progress 15 reports a timeout of 35.
					delegate.onChangeTimeout(progress + 20);
				}
			});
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
			mPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopup.showAsDropDown(anchor, 0, 0);
		// Progress is set after showing, so the slider shows the stored timeout each time the
		// popup opens. A timeout of 45 puts the thumb at 25.
		vSeekBar.setProgress(RadioData.getInstance().connectionTimeout - 20);
	}
	
	public void hide() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}
}
