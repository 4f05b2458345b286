/*
 * Builds a full-screen idle player view over a background image. It holds a back button at the
 * top-left, a prev/play/pause/next row along the bottom, the channel name and description stacked
 * above that row, and an avatar at the right above the name. Button clicks go to the IIdle
 * delegate by view id, while a tap elsewhere on the layout asks the delegate for a random
 * background, which randomBg can then apply. Play and pause share one slot; both start visible
 * with pause drawn on top until updateButtonPlayPause shows exactly one.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IIdle;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class IdleLayout extends RelativeLayout implements View.OnClickListener {
	private final int BTN_BACK_ID 		= 1;
	private final int BTN_PREV_ID 		= 2;
	private final int BTN_NEXT_ID 		= 3;
	private final int BTN_PLAY_ID 		= 4;
	private final int BTN_PAUSE_ID		= 5;
	private final int TV_DES_ID			= 6;
	private final int TV_NAME_ID		= 7;

	private Context mContext;
	private IIdle delegate;
	private Button btnPrev, btnPause, btnPlay, btnNext;
	private ImageView ivAvatar;
	private TextView tvName, tvDes;

	public IdleLayout(Context ctx,IIdle iIdle){
		super(ctx);
		mContext = ctx;
		delegate = iIdle;
		initUI();

		// Clickable buttons consume their own taps, so this listener fires for taps on the
		// background and on the non-clickable text and image views.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onRandomBackground();
			}
		});

	}

	private void initUI(){
		int width = ResourceManager.getInstance().screenWidth;
		int height = ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight;

		setBackgroundResource(R.drawable.bg_idle_1);
		RelativeLayout.LayoutParams lpIdleLayout = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(lpIdleLayout);

		Button btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		// Every control button is a square, 15% of the screen width on a side. For example, width
		// 1080 gives 162 px.
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams((int)(0.15*width), (int)(0.15*width));
		btnBack.setLayoutParams(lpBtnBack);
		btnBack.setBackgroundResource(R.drawable.btn_back_idle);
		btnBack.setOnClickListener(this);
		addView(btnBack);


		btnPrev = new Button(mContext);
		btnPrev.setId(BTN_PREV_ID);
		RelativeLayout.LayoutParams lpbtnPrev= new RelativeLayout.LayoutParams((int)(0.15*width), (int)(0.15*width));
		lpbtnPrev.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Example row for width 1080: prev spans 90 to 252, play 297 to 459 (width/24 gap), and
		// next 504 to 666.
		lpbtnPrev.leftMargin = width/12;
		lpbtnPrev.bottomMargin = width/12;
		btnPrev.setLayoutParams(lpbtnPrev);
		btnPrev.setBackgroundResource(R.drawable.btn_prev_idle);
		btnPrev.setOnClickListener(this);
		addView(btnPrev);

		btnPlay = new Button(mContext);
		btnPlay.setId(BTN_PLAY_ID);
		RelativeLayout.LayoutParams lpbtnPlay= new RelativeLayout.LayoutParams((int)(0.15*width), (int)(0.15*width));
		lpbtnPlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpbtnPlay.addRule(RelativeLayout.RIGHT_OF, BTN_PREV_ID);
		lpbtnPlay.leftMargin = width/24;
		lpbtnPlay.bottomMargin = width/12;
		btnPlay.setLayoutParams(lpbtnPlay);
		btnPlay.setBackgroundResource(R.drawable.btn_play_idle);
		btnPlay.setOnClickListener(this);
		addView(btnPlay);

		btnPause = new Button(mContext);
		btnPause.setId(BTN_PAUSE_ID);
		// Pause uses the same rules as play, so the two occupy the same slot.
		RelativeLayout.LayoutParams lpbtnPause= new RelativeLayout.LayoutParams((int)(0.15*width), (int)(0.15*width));
		lpbtnPause.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpbtnPause.addRule(RelativeLayout.RIGHT_OF, BTN_PREV_ID);
		lpbtnPause.leftMargin = width/24;
		lpbtnPause.bottomMargin = width/12;
		btnPause.setLayoutParams(lpbtnPause);
		btnPause.setBackgroundResource(R.drawable.btn_pause_idle);
		btnPause.setOnClickListener(this);
		addView(btnPause);

		btnNext = new Button(mContext);
		btnNext.setId(BTN_NEXT_ID);
		RelativeLayout.LayoutParams lpbtnNext = new RelativeLayout.LayoutParams((int)(0.15*width), (int)(0.15*width));
		lpbtnNext.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The margin equals prev's margin, two button widths and play's gap (w/12 + 0.15w + w/24 +
		// 0.15w), so next lands a width/24 gap after play. At width 1080 that is 324 + 180 = 504.
		lpbtnNext.leftMargin = (int)(0.3*width) + width/6;
		lpbtnNext.bottomMargin = width/12;
		btnNext.setLayoutParams(lpbtnNext);
		btnNext.setBackgroundResource(R.drawable.btn_next_idle);
		btnNext.setOnClickListener(this);
		addView(btnNext);

		tvDes = new TextView(mContext);
		tvDes.setId(TV_DES_ID);
		tvDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvDes.setTextColor(Color.parseColor("#ffffff"));
		tvDes.setTextSize(Utils.pixelsToSp(mContext, width/18));
		tvDes.setSingleLine(true);
		tvDes.setSelected(true);
		tvDes.setGravity(Gravity.CENTER);
		tvDes.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams lptvDes = new RelativeLayout.LayoutParams(width*2/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The description sits above the button row, the name above the description, and the
		// avatar above the name. The ids set here are what those ABOVE rules resolve against.
		lptvDes.addRule(RelativeLayout.ABOVE, BTN_NEXT_ID);
		lptvDes.bottomMargin = width/48;
		tvDes.setLayoutParams(lptvDes);
		addView(tvDes);

		tvName = new TextView(mContext);
		tvName.setId(TV_NAME_ID);
		tvName.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvName.setTextColor(Color.parseColor("#ffffff"));
		tvName.setTextSize(Utils.pixelsToSp(mContext, width/16));
		tvName.setSingleLine(true);
		tvName.setSelected(true);
		tvName.setGravity(Gravity.CENTER);
		tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams lptvName = new RelativeLayout.LayoutParams(width*2/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lptvName.addRule(RelativeLayout.ABOVE, TV_DES_ID);
		lptvName.bottomMargin = width/48;
		tvName.setLayoutParams(lptvName);
		addView(tvName);

		ivAvatar = new ImageView(mContext);
		ivAvatar.setBackgroundResource(R.drawable.circle_avatar);
		RelativeLayout.LayoutParams lpAvatar = new RelativeLayout.LayoutParams((int)(0.3*width), (int)(0.3*width));
		lpAvatar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpAvatar.addRule(RelativeLayout.ABOVE, TV_NAME_ID);
		ivAvatar.setLayoutParams(lpAvatar);
		addView(ivAvatar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBackIdle();
			break;
		case BTN_PREV_ID:
			delegate.onclickPrev();
			break;
		case BTN_NEXT_ID:
			delegate.onclickNext();
			break;
		case BTN_PLAY_ID:
			delegate.onclickPlay();
			break;
		case BTN_PAUSE_ID:
			delegate.onclickPause();
			break;
		default:
			break;
		}
	}

	public void setDisplay(final Channel c){
		// A null channel leaves the previous texts in place.
		if(c != null){
			tvDes.setText(c.getShortDescription());
			tvName.setText(c.getSymbol());
		}
	}

	public void updateButtonPlayPause(boolean bPlaying){
		if(bPlaying){
			btnPlay.setVisibility(View.GONE);
			btnPause.setVisibility(View.VISIBLE);
		}else{
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.GONE);
		}
	}

	public void randomBg(int bgId){
		// The fade-in is attached before the background swap so the new image fades in.
		setAnimation(AnimationManager.fadeInAnimation(mContext));
		setBackgroundResource(bgId);
	}

}
