/*
 * Builds the whole playback screen in code as a RelativeLayout, sizing and placing each child from
 * the screen size held by ResourceManager and linking siblings through small numeric ids. User
 * input goes out through one IPlay delegate: taps reach it through the id switch in onClick, and
 * user-made drags on the position and volume seek bars reach it through their listeners. A
 * controller pushes state back in through the update, show and hide methods and the getters. The
 * constructor must call initUI before it attaches the position listener, because the seek bar is
 * only created there.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IPlay;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class PlayLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * These ids are set with setId so that RelativeLayout rules such as BELOW and ABOVE can refer
	 * to siblings and so that onClick can dispatch on them; each label TextView reuses its
	 * button's id, so a tap on either one reaches the same case.
	 */
	private final int BTN_MENU_ID = 1;
	private final int DIVIDER_ID = 2;
	private final int TV_TITLE_ID = 3;
	private final int TV_DES_ID = 4;
	private final int RL_VISUALIZER_ID = 5;
	private final int SEEKBAR_VOLUME_ID = 6;
	private final int RELATIVELAYOUT_VOLUME_ID = 7;
	private final int RL_ADVIEW_ID = 8;
	private final int BUTTON_TIMER_ID = 9;
	private final int BUTTON_IDLE_ID = 10;
	private final int BUTTON_FAVORITE_ID = 11;
	private final int RL_TIMER_ID = 12;

	private final int BUTTON_PLAY_ID = 13;
	private final int BUTTON_PAUSE_ID = 14;
	private final int SB_SHOW_ID = 15;
	private final int RL_SEEKTIME_ID = 16;

	private final int BTN_PREV_ID = 17;
	private final int BTN_NEXT_ID = 18;

	/**
	 * Exposes the visualizer container, which this class leaves empty apart from its background
	 * drawable.
	 */
	public RelativeLayout getRlVisualizer() {
		return rlVisualizer;
	}

	/**
	 * Used to create every child view and to load drawables and animations, so it must be a themed
	 * Context that outlives this layout.
	 */
	private Context mContext;
	private SeekBar sbVolume;
	private Button btnFavorite;
	private Button btnMenu;
	private Button btnTimer;
	private Button btnIdle;
	private TextView tvTitle;
	private TextView tvDes;
	private Button btnPlay;
	private Button btnPause;
	private Button btnNext;
	private Button btnPrev;
	
	/**
	 * Sized from the ad dimensions in ResourceManager and left empty here; callers fill it.
	 */
	private RelativeLayout rlVisualizer;
	private RelativeLayout rlAdView;
	private RelativeLayout rlSeekTime;
	private TextView tvFavorite;
	private SeekBar seekBar;
	private TextView tvCurrentTime;
	private TextView tvTotalTime;

	private TextView tvTotalPlayTime;
	private TextView tvTimer;
	private TextView tvEngineStatus;

	public TextView getTvFavorite() {
		return tvFavorite;
	}

	/**
	 * Receives every user action, and none of the calls to it check for null, so it must be
	 * non-null before any tap or drag can happen.
	 */
	private IPlay delegate;

	/**
	 * Calls initUI first because seekBar is still null until initUI creates it, and the listener
	 * below would otherwise throw.
	 */
	public PlayLayout(Context context, IPlay delegate) {
		super(context);
		this.mContext = context;
		this.delegate = delegate;

		this.initUI();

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
				// Only drags by the user are forwarded; calls to setProgress from code report
				// fromUser as false, so a controller moving the bar through getSeekBar does not
				// send that position back to the delegate.
				if (fromUser) {
					delegate.onchangeSeekBar(progress);
				}
			}
		});

	}

	public Button getBtnFavorite() {
		return btnFavorite;
	}

	public Button getBtnTimer() {
		return btnTimer;
	}

	private void initUI() {
		int screenW = ResourceManager.getInstance().screenWidth;
		// The usable height leaves out the status bar; with a 1920 px screen and a 75 px bar the
		// layout is 1845 px tall, and only the volume strip's height is taken from this value.
		int screenH = ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight;

		LayoutParams lpPlayLayout = new LayoutParams(screenW, screenH);
		this.setLayoutParams(lpPlayLayout);

		this.setBackgroundColor(Color.parseColor("#f3f2f2"));

		btnMenu = new Button(mContext);
		btnMenu.setId(BTN_MENU_ID);
		btnMenu.setBackgroundResource(R.drawable.button_menu_state);
		// The menu button is a square at 8.75 % of the width, so 1080 px gives (int)94.5 = 94 px,
		// with 1080 / 48 = 22 px margins from the top-left corner.
		LayoutParams lpBtnMenu = new LayoutParams((int)(0.0875 * screenW), (int)(0.0875 * screenW));
		lpBtnMenu.leftMargin = screenW / 48;
		lpBtnMenu.topMargin = screenW / 48;
		btnMenu.setLayoutParams(lpBtnMenu);
		this.addView(btnMenu);
		btnMenu.setOnClickListener(this);

		View vDivider = new View(mContext);
		vDivider.setId(DIVIDER_ID);
		vDivider.setBackgroundColor(Color.parseColor("#b4b4b4"));
		// A 2 px line half the screen wide, centred under the menu button; the title is placed
		// below it.
		LayoutParams lpvDivider = new LayoutParams(screenW / 2, 2);
		lpvDivider.addRule(RelativeLayout.BELOW, BTN_MENU_ID);
		lpvDivider.topMargin = screenW / 24;
		lpvDivider.addRule(RelativeLayout.CENTER_HORIZONTAL);
		vDivider.setLayoutParams(lpvDivider);
		this.addView(vDivider);

		tvTitle = new TextView(mContext);
		tvTitle.setId(TV_TITLE_ID);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#959595"));
		// The size is computed in pixels from the width and converted to sp, so the text scales
		// with the screen: 1080 / 16 = 67 px before conversion.
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, screenW / 16));
		tvTitle.setSingleLine(true);
		// A single-line TextView only scrolls with MARQUEE ellipsizing while it is selected, so
		// setSelected(true) keeps long station names moving without focus.
		tvTitle.setSelected(true);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		LayoutParams lptvTitle = new LayoutParams(screenW, LayoutParams.WRAP_CONTENT);
		lptvTitle.addRule(RelativeLayout.BELOW, DIVIDER_ID);
		lptvTitle.topMargin = screenW / 24;
		tvTitle.setLayoutParams(lptvTitle);
		this.addView(tvTitle);

		tvDes = new TextView(mContext);
		tvDes.setId(TV_DES_ID);
		tvDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvDes.setTextColor(Color.parseColor("#959595"));
		tvDes.setTextSize(Utils.pixelsToSp(mContext, screenW / 20));
		tvDes.setSingleLine(true);
		tvDes.setSelected(true);
		tvDes.setGravity(Gravity.CENTER);
		tvDes.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		LayoutParams lptvDes = new LayoutParams(screenW, LayoutParams.WRAP_CONTENT);
		lptvDes.addRule(RelativeLayout.BELOW, TV_TITLE_ID);
		lptvDes.topMargin = screenW / 48;
		tvDes.setLayoutParams(lptvDes);
		this.addView(tvDes);

		rlVisualizer = new RelativeLayout(mContext);
		rlVisualizer.setId(RL_VISUALIZER_ID);
		rlVisualizer.setBackgroundResource(R.drawable.bg_visualizer);
		// The width is 8/9 and the height 8/27 of the screen width, a fixed 3:1 box; 1080 px gives
		// 960 × 320.
		LayoutParams lpRlVisualizer = new LayoutParams(screenW * 8 / 9, screenW * 8 / 27);
		lpRlVisualizer.addRule(RelativeLayout.BELOW, TV_DES_ID);
		lpRlVisualizer.topMargin = screenW / 24;
		lpRlVisualizer.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlVisualizer.setLayoutParams(lpRlVisualizer);
		this.addView(rlVisualizer);

		rlSeekTime = new RelativeLayout(mContext);
		rlSeekTime.setId(RL_SEEKTIME_ID);
		LayoutParams lpRlSeekTime = new LayoutParams(screenW * 8 / 9, LayoutParams.WRAP_CONTENT);
		lpRlSeekTime.addRule(RelativeLayout.BELOW, RL_VISUALIZER_ID);
		lpRlSeekTime.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpRlSeekTime.topMargin = screenW / 48;
		rlSeekTime.setLayoutParams(lpRlSeekTime);
		this.addView(rlSeekTime);
		// The row holding the position bar and the two time labels starts hidden; showSeekTime and
		// hideSeekTime toggle it.
		rlSeekTime.setVisibility(View.GONE);

		seekBar = new SeekBar(mContext);
		seekBar.setId(SB_SHOW_ID);
		// An empty BitmapDrawable as the thumb leaves the position bar with no visible handle, so
		// only the progress drawable shows.
		Drawable d = new BitmapDrawable();
		seekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_show_ver2));
		seekBar.setThumb(d);
		seekBar.setSecondaryProgress(0);
		// The bar is as wide as its row and screenW / 60 tall, which is 18 px at 1080.
		LayoutParams lpSeekBar = new LayoutParams(screenW * 8 / 9, screenW / 60);
		lpSeekBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		seekBar.setLayoutParams(lpSeekBar);
		rlSeekTime.addView(seekBar);

		tvCurrentTime = new TextView(mContext);
		tvCurrentTime.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvCurrentTime.setTextColor(Color.parseColor("#959595"));
		tvCurrentTime.setTextSize(Utils.pixelsToSp(mContext, screenW / 24));
		tvCurrentTime.setSingleLine(true);
		tvCurrentTime.setGravity(Gravity.CENTER);
		tvCurrentTime.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvCurrentTime = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptvCurrentTime.addRule(RelativeLayout.BELOW, SB_SHOW_ID);
		tvCurrentTime.setLayoutParams(lptvCurrentTime);
		rlSeekTime.addView(tvCurrentTime);
		// Both time labels start as placeholders; this class never updates them, and callers reach
		// them through getTvCurrentTime and getTvTotalTime.
		tvCurrentTime.setText("00:00");

		tvTotalTime = new TextView(mContext);
		tvTotalTime.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTotalTime.setTextColor(Color.parseColor("#959595"));
		tvTotalTime.setTextSize(Utils.pixelsToSp(mContext, screenW / 24));
		tvTotalTime.setSingleLine(true);
		tvTotalTime.setGravity(Gravity.CENTER);
		tvTotalTime.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvTotalTime = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The current time keeps the row's default left edge, while the total time is pushed to
		// the right edge; both sit under the bar.
		lptvTotalTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lptvTotalTime.addRule(RelativeLayout.BELOW, SB_SHOW_ID);
		tvTotalTime.setLayoutParams(lptvTotalTime);
		rlSeekTime.addView(tvTotalTime);
		tvTotalTime.setText("00:00");

		tvTotalPlayTime = new TextView(mContext);
		tvTotalPlayTime.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTotalPlayTime.setTextColor(Color.parseColor("#000000"));
		tvTotalPlayTime.setTextSize(Utils.pixelsToSp(mContext, screenW / 12));
		tvTotalPlayTime.setSingleLine(true);
		tvTotalPlayTime.setGravity(Gravity.CENTER);
		tvTotalPlayTime.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvTotalPlayTime = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptvTotalPlayTime.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The total play time and the engine status use the same rules, centred below the
		// seek-time row, so they take the same spot; the play time starts hidden.
		lptvTotalPlayTime.addRule(RelativeLayout.BELOW, RL_SEEKTIME_ID);
		lptvTotalPlayTime.topMargin = screenW / 48;
		tvTotalPlayTime.setLayoutParams(lptvTotalPlayTime);
		this.addView(tvTotalPlayTime);
		tvTotalPlayTime.setText("00:00:00");
		tvTotalPlayTime.setVisibility(View.GONE);

		tvEngineStatus = new TextView(mContext);
		tvEngineStatus.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvEngineStatus.setTextColor(Color.parseColor("#000000"));
		tvEngineStatus.setTextSize(Utils.pixelsToSp(mContext, screenW / 18));
		tvEngineStatus.setSingleLine(true);
		tvEngineStatus.setGravity(Gravity.CENTER);
		tvEngineStatus.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvEngineStatus = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptvEngineStatus.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lptvEngineStatus.addRule(RelativeLayout.BELOW, RL_SEEKTIME_ID);
		tvEngineStatus.setLayoutParams(lptvEngineStatus);
		this.addView(tvEngineStatus);

		// RelativeLayout for Volume
		RelativeLayout rlVolume = new RelativeLayout(mContext);
		rlVolume.setId(RELATIVELAYOUT_VOLUME_ID);
		rlVolume.setBackgroundResource(R.drawable.bg_volume_ver2);
		// The volume strip fills the width at 8.75 % of the usable height and is pinned to the
		// bottom; the timer, idle and favorite containers are placed above it.
		LayoutParams lpRlVolume = new LayoutParams(screenW, (int)(screenH * 0.0875));
		lpRlVolume.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlVolume.setLayoutParams(lpRlVolume);
		this.addView(rlVolume);

		sbVolume = new SeekBar(mContext);
		sbVolume.setId(SEEKBAR_VOLUME_ID);
		Drawable thumb = mContext.getResources().getDrawable(R.drawable.ballslider_ver2);
		sbVolume.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progress_ver2));
		sbVolume.setThumb(thumb);
		sbVolume.setSecondaryProgress(0);
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// As with the position bar, only user drags reach the delegate, so
				// updateSeekbarVolume can set the bar without a loop back.
				if (fromUser) {
					delegate.onchangeCurrentVolume(progress);
				}
			}
		});
		// The volume bar is 72.5 % of the width and 6 % of the width tall (783 × 64 at 1080),
		// centred in the strip.
		LayoutParams lpSbVolume = new LayoutParams((int)(0.725 * screenW), (int)(0.06 * screenW));
		lpSbVolume.addRule(RelativeLayout.CENTER_IN_PARENT);
		sbVolume.setLayoutParams(lpSbVolume);
		rlVolume.addView(sbVolume);

		// RelativeLayout for the ad view
		rlAdView = new RelativeLayout(mContext);
		rlAdView.setId(RL_ADVIEW_ID);
		// The ad container is centred at the top and added after the menu, title and visualizer,
		// so it is drawn above them wherever they overlap.
		LayoutParams lpRlAdView = new LayoutParams(ResourceManager.getInstance().advWidth, ResourceManager.getInstance().advHeight);
		lpRlAdView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpRlAdView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlAdView.setLayoutParams(lpRlAdView);
		this.addView(rlAdView);

		// // TIMER

		RelativeLayout rlTimer = new RelativeLayout(mContext);
		rlTimer.setId(RL_TIMER_ID);
		// Timer, idle and favorite each get a width/3 × width/6 box above the volume strip,
		// aligned right, centre and left, so together they form one row across the screen.
		LayoutParams lpRlTimer = new LayoutParams(screenW / 3, screenW / 6);
		lpRlTimer.addRule(RelativeLayout.ABOVE, RELATIVELAYOUT_VOLUME_ID);
		lpRlTimer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rlTimer.setLayoutParams(lpRlTimer);
		this.addView(rlTimer);

		btnTimer = new Button(mContext);
		btnTimer.setId(BUTTON_TIMER_ID);
		btnTimer.setBackgroundResource(R.drawable.btn_timer_normal_ver2);
		// Inside each box the icon is a width/10 square at the top centre, and the label below it
		// is width/15 tall and aligned to the bottom.
		LayoutParams lpbtnTimer = new LayoutParams(screenW / 10, screenW / 10);
		lpbtnTimer.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnTimer.setLayoutParams(lpbtnTimer);
		rlTimer.addView(btnTimer);
		btnTimer.setOnClickListener(this);

		TextView tvTimerShutdow = new TextView(mContext);
		// Shares BUTTON_TIMER_ID with btnTimer so that a tap on the label also calls
		// onclickButtonTimer.
		tvTimerShutdow.setId(BUTTON_TIMER_ID);
		tvTimerShutdow.setText(LanguageManager.getInstance().getValue("_T_TIMER"));
		tvTimerShutdow.setOnClickListener(this);
		tvTimerShutdow.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvTimerShutdow.setTextColor(Color.parseColor("#959595"));
		tvTimerShutdow.setTextSize(Utils.pixelsToSp(mContext, screenW / 22));
		tvTimerShutdow.setSingleLine(true);
		tvTimerShutdow.setGravity(Gravity.CENTER);
		tvTimerShutdow.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvTimerShutdow = new LayoutParams(screenW / 3, screenW / 15);
		lptvTimerShutdow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvTimerShutdow.setLayoutParams(lptvTimerShutdow);
		rlTimer.addView(tvTimerShutdow);

		// /////////// IDLE

		RelativeLayout rlIdle = new RelativeLayout(mContext);
		// The idle box has no id because no rule refers to it; the play controls are placed above
		// the timer box instead.
		LayoutParams lprlIdle = new LayoutParams(screenW / 3, screenW / 6);
		lprlIdle.addRule(RelativeLayout.ABOVE, RELATIVELAYOUT_VOLUME_ID);
		lprlIdle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlIdle.setLayoutParams(lprlIdle);
		this.addView(rlIdle);

		btnIdle = new Button(mContext);
		btnIdle.setId(BUTTON_IDLE_ID);
		btnIdle.setBackgroundResource(R.drawable.button_idle_state_ver2);
		LayoutParams lpbtnIdle = new LayoutParams(screenW / 10, screenW / 10);
		lpbtnIdle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnIdle.setLayoutParams(lpbtnIdle);
		rlIdle.addView(btnIdle);
		btnIdle.setOnClickListener(this);

		TextView tvIdle = new TextView(mContext);
		// Shares BUTTON_IDLE_ID so that a tap on the label acts like a tap on the idle button.
		tvIdle.setId(BUTTON_IDLE_ID);
		tvIdle.setOnClickListener(this);
		tvIdle.setText(LanguageManager.getInstance().getValue("_T_IDLE"));
		tvIdle.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvIdle.setTextColor(Color.parseColor("#959595"));
		tvIdle.setTextSize(Utils.pixelsToSp(mContext, screenW / 22));
		tvIdle.setSingleLine(true);
		tvIdle.setSelected(true);
		tvIdle.setGravity(Gravity.CENTER);
		tvIdle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		LayoutParams lptvIdle = new LayoutParams(screenW / 3, screenW / 15);
		lptvIdle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvIdle.setLayoutParams(lptvIdle);
		rlIdle.addView(tvIdle);

		// ///////// FAVORITE

		RelativeLayout rlFavorite = new RelativeLayout(mContext);
		LayoutParams lprlFavorite = new LayoutParams(screenW / 3, screenW / 6);
		lprlFavorite.addRule(RelativeLayout.ABOVE, RELATIVELAYOUT_VOLUME_ID);
		lprlFavorite.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		rlFavorite.setLayoutParams(lprlFavorite);
		this.addView(rlFavorite);

		btnFavorite = new Button(mContext);
		btnFavorite.setId(BUTTON_FAVORITE_ID);
		btnFavorite.setBackgroundResource(R.drawable.btn_favorite_normal_ver2);
		LayoutParams lpbtnFavorite = new LayoutParams(screenW / 10, screenW / 10);
		lpbtnFavorite.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnFavorite.setLayoutParams(lpbtnFavorite);
		rlFavorite.addView(btnFavorite);
		btnFavorite.setOnClickListener(this);

		tvFavorite = new TextView(mContext);
		// Shares BUTTON_FAVORITE_ID for the same reason; its text is later switched by
		// updateFavorite.
		tvFavorite.setId(BUTTON_FAVORITE_ID);
		tvFavorite.setOnClickListener(this);
		tvFavorite.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvFavorite.setTextColor(Color.parseColor("#959595"));
		tvFavorite.setTextSize(Utils.pixelsToSp(mContext, screenW / 22));
		tvFavorite.setSingleLine(true);
		// Starts with the favorite-on text and normal icon, the same state updateFavorite sets
		// when the channel is not in the favorites.
		tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
		tvFavorite.setGravity(Gravity.CENTER);
		tvFavorite.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lptvFavorite = new LayoutParams(screenW / 3, screenW / 15);
		lptvFavorite.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvFavorite.setLayoutParams(lptvFavorite);
		rlFavorite.addView(tvFavorite);

		// // PLAY AND PAUSE
		btnPlay = new Button(mContext);
		btnPlay.setId(BUTTON_PLAY_ID);
		btnPlay.setBackgroundResource(R.drawable.button_play_state_ver2);
		// Play and pause are the same size (1080 / 3.75 = 288 px) and sit in the same spot above
		// the timer row. Until updateButtonPlayPause runs both are visible, and pause, added
		// later, is drawn over play.
		LayoutParams lpBtnPlay = new LayoutParams((int) (screenW / 3.75), (int)(screenW / 3.75));
		lpBtnPlay.addRule(RelativeLayout.ABOVE, RL_TIMER_ID);
		lpBtnPlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpBtnPlay.bottomMargin = screenW / 48;
		btnPlay.setLayoutParams(lpBtnPlay);
		this.addView(btnPlay);
		btnPlay.setOnClickListener(this);

		btnPause = new Button(mContext);
		btnPause.setId(BUTTON_PAUSE_ID);
		btnPause.setBackgroundResource(R.drawable.button_pause_state_ver2);
		LayoutParams lpbtnPause = new LayoutParams((int)(screenW / 3.75), (int)(screenW / 3.75));
		lpbtnPause.addRule(RelativeLayout.ABOVE, RL_TIMER_ID);
		lpbtnPause.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpbtnPause.bottomMargin = screenW / 48;
		btnPause.setLayoutParams(lpbtnPause);
		this.addView(btnPause);
		btnPause.setOnClickListener(this);

		btnPrev = new Button(mContext);
		btnPrev.setId(BTN_PREV_ID);
		// Prev is 15 % of the width (162 px at 1080), inset width/6 from the left, and lifted
		// width/12 above the timer row, four times play's width/48 margin, so it sits level with
		// the middle of the larger play button.
		LayoutParams lpbtnPrev = new LayoutParams((int)(0.15 * screenW), (int)(0.15 * screenW));
		lpbtnPrev.addRule(RelativeLayout.ABOVE, RL_TIMER_ID);
		lpbtnPrev.leftMargin = screenW / 6;
		lpbtnPrev.bottomMargin = screenW / 12;
		btnPrev.setLayoutParams(lpbtnPrev);
		btnPrev.setBackgroundResource(R.drawable.button_prev_state_ver2);
		btnPrev.setOnClickListener(this);
		this.addView(btnPrev);

		btnNext = new Button(mContext);
		btnNext.setId(BTN_NEXT_ID);
		LayoutParams lpbtnNext = new LayoutParams((int)(0.15 * screenW), (int)(0.15 * screenW));
		lpbtnNext.addRule(RelativeLayout.ABOVE, RL_TIMER_ID);
		// Next mirrors prev: aligned right with a width/6 right margin and the same bottom margin.
		lpbtnNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnNext.rightMargin = screenW / 6;
		lpbtnNext.bottomMargin = screenW / 12;
		btnNext.setLayoutParams(lpbtnNext);
		btnNext.setBackgroundResource(R.drawable.button_next_state_ver2);
		btnNext.setOnClickListener(this);
		this.addView(btnNext);

		tvTimer = new TextView(mContext);
		tvTimer.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTimer.setTextColor(Color.parseColor("#000000"));
		tvTimer.setTextSize(Utils.pixelsToSp(mContext, screenW / 20));
		tvTimer.setSingleLine(true);
		tvTimer.setGravity(Gravity.CENTER);
		tvTimer.setSelected(true);
		tvTimer.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The countdown label is width/3 wide at the right, just above the timer box; it stays
		// empty until updateTimer sets text.
		LayoutParams lptvTimer = new LayoutParams(screenW / 3, LayoutParams.WRAP_CONTENT);
		lptvTimer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lptvTimer.addRule(RelativeLayout.ABOVE, RL_TIMER_ID);
		tvTimer.setLayoutParams(lptvTimer);
		this.addView(tvTimer);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; buttons and their labels share ids, so each pair
		// gives one action, and an id with no case does nothing.
		switch (v.getId()) {
		case BTN_MENU_ID:
			delegate.onclickButtonChannel();
			break;
		case BUTTON_FAVORITE_ID:
			delegate.onclickButtonFavorite();
			break;

		case BUTTON_TIMER_ID:
			delegate.onclickButtonTimer();
			break;
		case BUTTON_IDLE_ID:
			delegate.onclickButtonIdle();
			break;
		case BUTTON_PLAY_ID:
			delegate.onclickPlay();
			break;
		case BUTTON_PAUSE_ID:
			delegate.onclickPause();
			break;
		case BTN_PREV_ID:
			delegate.onclickPrev();
			break;
		case BTN_NEXT_ID:
			delegate.onclickNext();
			break;
		}
	}

	/**
	 * Matching uses Channel.equals. On the first match the favorite-off text and active icon are
	 * set, and the method returns at once. Otherwise, an empty list included, the label and icon
	 * are in the normal state.
	 */
	public void updateFavorite(Channel c) {
		// Resets to the normal state before the search, so a missing match leaves the label and
		// icon consistent even when the last call had shown the active state.
		tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
		btnFavorite.setBackgroundResource(R.drawable.btn_favorite_normal_ver2);
		// Reads the shared favorites list from DataManager on each pass and stops at the first
		// match, so duplicate entries change nothing; the list must not be null.
		for (int i = 0; i < DataManager.getInstance().arrFavoriteChannels.size(); i++) {
			if (DataManager.getInstance().arrFavoriteChannels.get(i).equals(c)) {
				tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_OFF"));
				btnFavorite.setBackgroundResource
					(R.drawable.btn_favorite_active_ver2);
				return;
			} else {
				tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
				btnFavorite.setBackgroundResource
					(R.drawable.btn_favorite_normal_ver2);
			}
		}
	}

	/**
	 * Sets max before progress because SeekBar clamps progress to the current max: with the
	 * default max of 100, a call with max 150 and current 120 would otherwise clamp to 100 first
	 * and stay there.
	 */
	public void updateSeekbarVolume(int max, int current) {
		// Volume
		this.sbVolume.setMax(max);
		this.sbVolume.setProgress(current);
	}

	public void updateButtonPlayPause(boolean bPlaying) {
		// While playing, only pause is shown; otherwise only play. Since the two share one spot,
		// exactly one is visible after this runs.
		if (bPlaying) {
			btnPlay.setVisibility(View.GONE);
			btnPause.setVisibility(View.VISIBLE);
		} else {
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.GONE);
		}
	}

	public void updateInfo(Channel c) {
		// A null channel leaves the previous title and description on screen.
		if (c != null) {
			tvTitle.setText(c.getSymbol());
			tvDes.setText(c.getShortDescription());
		}
	}

	public void updateTimePlay(int secs) {
		// Formatting is done by Utils.getTimePlay; this label starts hidden, so new text is not
		// seen until a caller makes it visible, for example through getTvTotalPlayTime.
		tvTotalPlayTime.setText(Utils.getTimePlay(secs));
	}

	public void updateTimer(int secs) {
		// The remaining time is formatted by Utils.getTimerRemain and shown in the label above the
		// timer box.
		tvTimer.setText(Utils.getTimerRemain(secs));
	}

	public void showSeekTime() {
		// Attaches the fade animation from AnimationManager and then makes the row visible.
		rlSeekTime.setAnimation(AnimationManager.fadeInAnimation(mContext));
		rlSeekTime.setVisibility(View.VISIBLE);
	}

	public void hideSeekTime() {
		// Attaches the fade-out animation and sets the row to GONE, which also frees its space in
		// the layout.
		rlSeekTime.setAnimation(AnimationManager.fadeOutAnimation(mContext));
		rlSeekTime.setVisibility(View.GONE);
	}

	/**
	 * Exposes the position bar so a controller can set its max and progress; such changes are not
	 * reported to the delegate, because fromUser is false.
	 */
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

	/**
	 * The engine status label has no initial text; callers set it through this getter.
	 */
	public TextView getTvEngineStatus() {
		return tvEngineStatus;
	}
}
