/*
 * Builds a player information panel in code, with every size taken from the width and height
 * passed to the constructor. The top holds a channel title and a description, stacked. Below them
 * is a seek row with the elapsed and total time. The bottom row holds a play-time counter, an
 * engine status label and a timer. The constructor calls initUI to create each child, then hides
 * the seek row and connects the seek bar to the IInfo delegate. Callers then push state through
 * updateInfo, updateTimePlay and updateTimer, reach children directly through the getters, and
 * show or hide the seek row with showSeekTime and hideSeekTime.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IInfo;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class InfoLayout extends RelativeLayout {

	private Context mContext;
	private int width, height;

	private IInfo delegate;

	/**
	 * These ids exist only as anchors for the RelativeLayout BELOW rules in initUI. The two must
	 * differ from each other within this parent.
	 */
	private final int TV_CHANNEL_TITLE_ID = 1;
	private final int TV_CHANNEL_DES_ID = 2;

	private TextView tvChannelTitle, tvChannelDes, tvTotalPlayTime, tvTimer,
			tvCurrentTime, tvTotalTime;
	private RelativeLayout rlSeekTime;
	private SeekBar seekBar;

	private TextView tvEngineStatus;

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public TextView getTvTotalPlayTime() {
		return tvTotalPlayTime;
	}

	public TextView getTvTimer() {
		return tvTimer;
	}

	public TextView getTvCurrentTime() {
		return tvCurrentTime;
	}

	public TextView getTvTotalTime() {
		return tvTotalTime;
	}

	public TextView getTvEngineStatus() {
		return tvEngineStatus;
	}

	/**
	 * w and h are pixel sizes, and every padding, text size and child size in initUI is a fraction
	 * of them. They must therefore be stored before initUI is called.
	 */
	public InfoLayout(Context ctx, int w, int h, IInfo iInfo) {
		super(ctx);
		mContext = ctx;
		width = w;
		height = h;
		delegate = iInfo;
		initUI();

		// GONE hides the seek row and also takes it out of the layout, so it uses no space until
		// showSeekTime runs.
		rlSeekTime.setVisibility(View.GONE);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set from code, such as through getSeekBar().setProgress, arrives with
				// fromUser false. The delegate therefore hears only drags and taps by the user.
				if (fromUser) {
					delegate.onchangeSeekBar(progress);
				}
			}
		});

	}

	private void initUI() {

		this.setBackgroundResource(R.drawable.bg_info);

		// channel title
		tvChannelTitle = new TextView(mContext);
		tvChannelTitle.setId(TV_CHANNEL_TITLE_ID);
		tvChannelTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvChannelTitle.setTextColor(Color.parseColor("#068ccc"));
		// Padding scales with width. For example, width 720 gives 20 px at the sides and 10 px at
		// the top. The text size of 720/18 = 40 px is converted to sp by Utils.pixelsToSp.
		tvChannelTitle.setPadding(width / 36, width / 72, width / 36, 0);
		tvChannelTitle.setTextSize(Utils.pixelsToSp(mContext,
				width / 18));
		tvChannelTitle.setSingleLine(true);
		tvChannelTitle.setGravity(Gravity.CENTER);
		tvChannelTitle.setEllipsize(TextUtils.TruncateAt.END);

		// The title and the description each get a fifth of the height, so with height 300 each is
		// 60 px tall.
		RelativeLayout.LayoutParams lpTvChannelTitle = new RelativeLayout.LayoutParams(
				width, (int) (height * 0.2));
		tvChannelTitle.setLayoutParams(lpTvChannelTitle);
		this.addView(tvChannelTitle);

		tvChannelDes = new TextView(mContext);
		tvChannelDes.setId(TV_CHANNEL_DES_ID);
		tvChannelDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvChannelDes.setTextColor(Color.parseColor("#33b5e5"));
		tvChannelDes.setPadding(width / 36, 0, width / 36, 0);
		tvChannelDes.setTextSize(Utils.pixelsToSp(mContext,
				width / 24));
		tvChannelDes.setSingleLine(true);
		tvChannelDes.setGravity(Gravity.CENTER);
		tvChannelDes.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvChannelDes = new RelativeLayout.LayoutParams(
				width, (int) (height * 0.2));
		// This rule places the description under the title. It works only because the title was
		// given TV_CHANNEL_DES_ID's sibling id TV_CHANNEL_TITLE_ID above.
		lptvChannelDes.addRule(RelativeLayout.BELOW, TV_CHANNEL_TITLE_ID);
		tvChannelDes.setLayoutParams(lptvChannelDes);
		this.addView(tvChannelDes);

		rlSeekTime = new RelativeLayout(mContext);
		// height / 5 is integer division while the rows above use (int)(height * 0.2), so with
		// height 301 both give 60 px.
		RelativeLayout.LayoutParams lpRlSeekTime = new RelativeLayout.LayoutParams(
				width, height / 5);
		lpRlSeekTime.addRule(RelativeLayout.BELOW, TV_CHANNEL_DES_ID);
		rlSeekTime.setLayoutParams(lpRlSeekTime);
		this.addView(rlSeekTime);

		seekBar = new SeekBar(mContext);
		Drawable thumb = mContext.getResources().getDrawable(
				R.drawable.ballslider);
		seekBar.setProgressDrawable(mContext.getResources().getDrawable(
				R.drawable.seekbar_progress));
		seekBar.setThumb(thumb);
		seekBar.setSecondaryProgress(0);
		// The bar is 70% of the width and centred, which leaves 15% on each side for the time
		// labels, each width * 0.15 wide. With width 720 the bar is 504 px and each label is 108
		// px. The bar's height is width / 19.2, which is 37 px.
		RelativeLayout.LayoutParams lpSeekBar = new RelativeLayout.LayoutParams(
				(int) (width * 0.7), (int) (width / 19.2));
		lpSeekBar.addRule(RelativeLayout.CENTER_IN_PARENT);
		seekBar.setLayoutParams(lpSeekBar);
		rlSeekTime.addView(seekBar);

		// current time
		tvCurrentTime = new TextView(mContext);
		tvCurrentTime
				.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvCurrentTime.setTextColor(Color.parseColor("#ffffff"));
		tvCurrentTime.setTextSize(Utils.pixelsToSp(mContext,
				width / 24));
		tvCurrentTime.setSingleLine(true);
		tvCurrentTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tvCurrentTime.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvCurrentTime = new RelativeLayout.LayoutParams(
				(int) (width * 0.15), ViewGroup.LayoutParams.MATCH_PARENT);
		lptvCurrentTime.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvCurrentTime.setLayoutParams(lptvCurrentTime);
		rlSeekTime.addView(tvCurrentTime);
		// This class never changes this text after setting it here, so any later update has to go
		// through getTvCurrentTime.
		tvCurrentTime.setText("00:00");

		// total time
		tvTotalTime = new TextView(mContext);
		tvTotalTime.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTotalTime.setTextColor(Color.parseColor("#ffffff"));
		tvTotalTime.setTextSize(Utils
				.pixelsToSp(mContext, width / 24));
		tvTotalTime.setSingleLine(true);
		tvTotalTime.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvTotalTime.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvTotalTime = new RelativeLayout.LayoutParams(
				(int) (width * 0.15), LayoutParams.MATCH_PARENT);
		lptvTotalTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvTotalTime.setLayoutParams(lptvTotalTime);
		rlSeekTime.addView(tvTotalTime);
		// As with the current time, this class never replaces this text after setting it; updates
		// go through getTvTotalTime.
		tvTotalTime.setText("04:23");

		// The bottom row takes two fifths of the height and is pinned to the bottom of the panel.
		// It is padded by width / 36 on the sides and at the bottom, which is 20 px at width 720.
		RelativeLayout rlTimePlay = new RelativeLayout(mContext);
		rlTimePlay.setPadding(width / 36, 0, width / 36, width / 36);
		RelativeLayout.LayoutParams lprlTimePlay = new RelativeLayout.LayoutParams(
				width, height * 2 / 5);
		lprlTimePlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlTimePlay.setLayoutParams(lprlTimePlay);
		this.addView(rlTimePlay);

		// total play time
		tvTotalPlayTime = new TextView(mContext);
		tvTotalPlayTime.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTotalPlayTime.setTextColor(Color.parseColor("#ffffff"));
		tvTotalPlayTime.setTextSize(Utils.pixelsToSp(mContext,
				width / 12));
		tvTotalPlayTime.setSingleLine(true);
		tvTotalPlayTime.setGravity(Gravity.CENTER);
		tvTotalPlayTime.setEllipsize(TextUtils.TruncateAt.END);

		// The play-time label and tvEngineStatus share the same centred slot, half the width wide,
		// so they overlap. The play-time label starts GONE, which leaves the status label showing.
		RelativeLayout.LayoutParams lptvTotalPlayTime = new RelativeLayout.LayoutParams(
				width / 2, height * 2 / 5);
		lptvTotalPlayTime.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTotalPlayTime.setLayoutParams(lptvTotalPlayTime);
		rlTimePlay.addView(tvTotalPlayTime);
		tvTotalPlayTime.setText("00:00:00");
		tvTotalPlayTime.setVisibility(View.GONE);

		tvEngineStatus = new TextView(mContext);
		tvEngineStatus.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvEngineStatus.setTextColor(Color.parseColor("#ffffff"));
		tvEngineStatus.setTextSize(Utils.pixelsToSp(mContext,
				width / 18));
		tvEngineStatus.setSingleLine(true);
		tvEngineStatus.setGravity(Gravity.CENTER);
		tvEngineStatus.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvEngineStatus = new RelativeLayout.LayoutParams(
				width / 2, height * 2 / 5);
		lptvEngineStatus.addRule(CENTER_IN_PARENT);
		tvEngineStatus.setLayoutParams(lptvEngineStatus);
		rlTimePlay.addView(tvEngineStatus);

		// timer
		tvTimer = new TextView(mContext);
		tvTimer.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvTimer.setTextColor(Color.parseColor("#ffffff"));
		tvTimer.setTextSize(Utils.pixelsToSp(mContext,
				width / 22));
		tvTimer.setSingleLine(true);
		tvTimer.setGravity(Gravity.CENTER);
		// MARQUEE scrolls only while the view is selected. Without this call, a timer text too
		// long for its quarter-width slot would not scroll.
		tvTimer.setSelected(true);
		tvTimer.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		RelativeLayout.LayoutParams lptvTimer = new RelativeLayout.LayoutParams(
				width / 4, height * 2 / 5);
		lptvTimer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvTimer.setLayoutParams(lptvTimer);
		rlTimePlay.addView(tvTimer);

	}

	public void updateInfo(Channel c) {
		// A null channel is ignored, and the previous title and description stay on screen.
		if (c != null) {
			tvChannelTitle.setText(c.getSymbol());
			tvChannelDes.setText(c.getShortDescription());
		}
	}

	/**
	 * Utils.getTimePlay turns the seconds into text. The label itself stays hidden unless a caller
	 * makes it visible through getTvTotalPlayTime.
	 */
	public void updateTimePlay(int secs) {
		tvTotalPlayTime.setText(Utils.getTimePlay(secs));
	}

	public void updateTimer(int secs) {
		// Utils.getTimerRemain turns the seconds into text. This label is visible from the start,
		// unlike the play-time label.
		tvTimer.setText(Utils.getTimerRemain(secs));
	}

	public void showSeekTime() {
		// The fade animation is attached before the visibility changes, so it runs as the row's
		// new state is drawn.
		rlSeekTime.setAnimation(AnimationManager.fadeInAnimation(mContext));
		rlSeekTime.setVisibility(View.VISIBLE);
	}

	public void hideSeekTime() {
		rlSeekTime.setAnimation(AnimationManager.fadeOutAnimation(mContext));
		rlSeekTime.setVisibility(View.GONE);
	}
}
