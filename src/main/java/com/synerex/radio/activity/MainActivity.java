/*
 * Runs the radio player screen. One activity owns the static PlayEngine, an AudioTrack for the PCM
 * that the engine hands over, and a MediaPlayer for channels of type 4. It swaps a ViewFlipper
 * between the main play layout and an idle layout, while a sliding menu flips its own one-page
 * list views. A channel picked from any list goes through prepareWithChannel to either the
 * MediaPlayer or prepareWithUrl. If a stream is already running, the new URL array is parked and
 * only started when the engine reports ENGINE_IDLE to updateInterfaceForEngine. Startup runs a
 * chain of DataAsynctask commands, each finished in oncompleteData, that fills the DataManager
 * lists and restores the last channel; onDestroy writes favourite and custom channels back to JSON
 * files. Two Handlers tick once a second for play time and a sleep timer, and a banner area is
 * filled from the ad source the remote config names.
 */
package com.synerex.radio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.adsdk.sdk.AdManager;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.Constants;
import com.synerex.radio.data.Global;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.data.UpgradeObject;
import com.synerex.radio.data.Url;
import com.synerex.radio.delegate.IAdapter;
import com.synerex.radio.delegate.IControlLayout;
import com.synerex.radio.delegate.ICreateChannel;
import com.synerex.radio.delegate.IData;
import com.synerex.radio.delegate.IFooter;
import com.synerex.radio.delegate.IIdle;
import com.synerex.radio.delegate.IInfo;
import com.synerex.radio.delegate.IListCategory;
import com.synerex.radio.delegate.IListChannel;
import com.synerex.radio.delegate.IMenu;
import com.synerex.radio.delegate.IPhoneReceiver;
import com.synerex.radio.delegate.IPlay;
import com.synerex.radio.delegate.ISearch;
import com.synerex.radio.delegate.ISetting;
import com.synerex.radio.delegate.IUpgrade;
import com.synerex.radio.delegate.OnClickListener;
import com.synerex.radio.layout.AboutLayout;
import com.synerex.radio.layout.CreateChannelLayout;
import com.synerex.radio.layout.CustomChannelLayout;
import com.synerex.radio.layout.FavoriteChannelView;
import com.synerex.radio.layout.IdleLayout;
import com.synerex.radio.layout.ListCategoryMusicRadioView;
import com.synerex.radio.layout.ListCategoryView;
import com.synerex.radio.layout.ListChannelMusicView;
import com.synerex.radio.layout.ListChannelView;
import com.synerex.radio.layout.ListLiveChannelView;
import com.synerex.radio.layout.MenuLayout;
import com.synerex.radio.layout.MobileCardView;
import com.synerex.radio.layout.PlayLayout;
import com.synerex.radio.layout.RedeemCodeView;
import com.synerex.radio.layout.SearchChannelLayout;
import com.synerex.radio.layout.SettingLayout;
import com.synerex.radio.layout.SomaView;
import com.synerex.radio.layout.UpgradeProLayout;
import com.synerex.radio.utils.AnimationFactory;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.DataAsynctask;
import com.synerex.radio.utils.DataAsynctask.COMMAND;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.MyFacebook;
import com.synerex.radio.utils.PhoneReceiver;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.radio.visualizer.VisualizerView;
import com.synerex.radio.visualizer.renderer.BarGraphRenderer;
import com.synerex.radio.visualizer.renderer.CircleBarRenderer;
import com.synerex.radio.visualizer.renderer.CircleRenderer;
import com.synerex.radio.visualizer.renderer.LineRenderer;
import com.synerex.thairadio.R;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.tapfortap.AppWall;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.clevernet.android.sdk.ClevernetView;

/**
 * Implements every delegate interface the engine and the layouts call back through, so each layout
 * is built with this activity as its listener and all navigation, playback and data results return
 * to this single instance.
 */
public class MainActivity extends Activity implements IPlayEngine, IPhoneReceiver, IData, IControlLayout, IMenu, IListChannel, IListCategory, IFooter,
		ISearch, ICreateChannel, IAdapter, ISetting, IUpgrade, IInfo, IIdle, IPlay {

	/**
	 * Static so the engine outlives one activity instance; onCreate builds it only while null and
	 * then points its delegate at whichever activity is current.
	 */
	public static PlayEngine engine;
	/**
	 * Opened by initAudioFromEngine with the stream's format and released on stop, idle and
	 * stopping; while it is null, updateAudioWithData drops every buffer.
	 */
	private AudioTrack audioPlayer;
	/**
	 * Channel last chosen or restored from the saved id; play, pause, favourite, retry, previous
	 * and next all act on it.
	 */
	private Channel mCurrentChannel;
	/**
	 * URL array waiting to start once the running stream has stopped; set together with
	 * bNextChannel and cleared when it is started.
	 */
	private Object[] sNextChannel = null;
	/**
	 * URL array last handed to the engine, compared in prepareWithUrl so that choosing the stream
	 * already playing does nothing.
	 */
	private Object[] mCurrentStream = null;

	/**
	 * True only while sNextChannel holds a switch that the idle callback should start.
	 */
	private boolean bNextChannel = false;
	/**
	 * Drives the play/pause button on both the main and idle layouts; every path that changes it
	 * refreshes both.
	 */
	private boolean bPlaying = false;

	/**
	 * Last known music-stream volume. resumeAudio restores it after pauseAudio mutes the stream,
	 * and the key handlers keep it within 0..maxVolume.
	 */
	private int currentVolume;
	private int maxVolume;

	private MyFacebook myFacebook;

	// layout
	private SlidingMenu menu;

	/**
	 * Root content flipper that holds one child at a time, rlMain or idleLayout; each switch adds
	 * the new child, flips, then removes index 0.
	 */
	private ViewFlipper vfContent;
	/**
	 * Page holder inside the sliding menu; every show method adds a page, calls showNext and
	 * removes index 0, so exactly one page stays attached.
	 */
	private ViewFlipper vfContentMenu;
	/**
	 * The layouts below are built lazily on first use and then reused, so a page keeps its state
	 * between visits.
	 */
	private PlayLayout playLayout;
	private IdleLayout idleLayout;
	private MenuLayout menuLayout;
	private ListCategoryView listCategoryView;
	private ListCategoryMusicRadioView listCategoryMusicRadioView;
	private CreateChannelLayout createChannelLayout;
	private ListChannelView listChannelView;
	private ListChannelMusicView listChannelMusicView;
	private ListLiveChannelView listLiveChannelView;
	private SearchChannelLayout searchChannelLayout;
	private CustomChannelLayout customChannelLayout;
	private FavoriteChannelView favoriteChannelView;
	private SettingLayout settingLayout;
	private AboutLayout aboutLayout;
	private UpgradeProLayout upgradeProLayout;
	private MobileCardView mobileCardView;
	private RedeemCodeView redeemCodeView;

	/**
	 * Same object as vfContent, kept under the ViewAnimator type that
	 * AnimationFactory.flipTransition takes.
	 */
	private ViewAnimator viewAnimator;

	/**
	 * Spectrum display that is only linked to the MediaPlayer; for engine streams the still image
	 * ivVisualizer is shown in its place.
	 */
	private VisualizerView visualizerView;

	/**
	 * Used only for channels of type 4; stopMediaPlayer releases it and sets it to null, so each
	 * such channel gets a new player.
	 */
	private MediaPlayer mediaPlayer;

	// ads view
	private RelativeLayout rlMain;
	/**
	 * Banner container that starts hidden, fades in when playback reaches the playing state and
	 * fades out on every stop; it holds the ad view followed by ivClose.
	 */
	private RelativeLayout rlAds;
	/**
	 * Close button placed inside rlAds; tapping it only hides the banner area and leaves the ad
	 * view in place.
	 */
	private ImageView ivClose;

	/**
	 * Banner view of whichever ad source is active; destroyAds releases it where the type allows
	 * and sets it to null.
	 */
	private View adView;

	private AudioManager audioManager;
	/**
	 * Built once for the matching ad source and reused by later showAds calls; destroyAds releases
	 * it.
	 */
	private AdManager managerMobfoxAds;
	// timer
	private int totalTimePlay = 0;
	/**
	 * Replaced with a new Handler each time playback starts, after the old one's callbacks are
	 * removed, so only one play-time chain ticks.
	 */
	private Handler timePlayHandler;
	/**
	 * Non-null only while a sleep timer is running; cancelling removes its callbacks and sets it
	 * to null.
	 */
	private Handler timerHandler;
	/**
	 * Seconds left on the sleep timer, counted down by timerRunnable.
	 */
	private int totalSecTimer = 0;
	/**
	 * Chooses what the timer button does: true cancels the running timer, false opens the time
	 * picker.
	 */
	private boolean bTimer = false;
	/**
	 * Still wave image shown in the visualizer slot whenever the live visualizer is hidden.
	 */
	private ImageView ivVisualizer;

	/**
	 * Idle-screen backgrounds; a random index from 0 to length - 1 (0..4 for these five) picks
	 * one.
	 */
	private int[] arrIdBg = { R.drawable.bg_idle_1, R.drawable.bg_idle_2,
			R.drawable.bg_idle_3, R.drawable.bg_idle_4, R.drawable.bg_idle_5 };

	/**
	 * Which child vfContent is showing; onBackPressed uses it to return from the idle screen
	 * before doing anything else.
	 */
	public enum LAYOUT_TYPE {
		MAIN, IDLE
	};

	private LAYOUT_TYPE layoutType = LAYOUT_TYPE.MAIN;

	/**
	 * The hardware menu key opens or closes the sliding menu with animation and consumes the
	 * event; every other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle(true);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * The order of steps matters: window features must be requested before setContentView, and the
	 * sliding menu attaches to the content view only after it is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Applies the keep-screen-on setting; onScreenOnChange repeats the same test when the
		// setting changes.
		if (RadioData.getInstance().bScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// requestWindowFeature must run before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Static hook through which PhoneReceiver reaches the live activity; pauseAudio and
		// resumeAudio are this activity's side of that link.
		PhoneReceiver.activity = this;
		if (engine == null) {
			engine = new PlayEngine(this);
		}
		// A new activity takes the engine's callbacks over from the one it outlived.
		engine.delegate = this;
		engine.init(true, true);

		// read data from file
		DataManager.getInstance().arrCustomChannels = Utils.readChannelFromFile("/data/data/" + ResourceManager.getInstance().packageName
				+ "/extern_channel.dat");
		// A missing or unreadable file leaves null, which is replaced by an empty list, because
		// oncompleteData and onclickButtonFavorite iterate arrCustomChannels without a null check.
		if (DataManager.getInstance().arrCustomChannels == null) {
			DataManager.getInstance().arrCustomChannels = new ArrayList<Channel>();
		}
		// Starts the data chain; the answer arrives in oncompleteData as DETECT_NEW_CHANNEL and
		// decides between refetching and reading the cached files.
		DataAsynctask.getInstance().executeCommand(this, this, COMMAND.DETECT_NEW_CHANNEL, null);
		// The maximum and current music volume read here seed the volume seek bar just below.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		// initUI must build rlMain before it becomes the only child of vfContent.
		initUI();
		vfContent.addView(rlMain);
		setContentView(vfContent);

		// A fresh instance has bPlaying false, so both buttons start in the paused look.
		if (playLayout != null) {
			playLayout.updateSeekbarVolume(maxVolume, currentVolume);
			// update button play/pause
			playLayout.updateButtonPlayPause(bPlaying);
		}
		if (idleLayout != null) {
			idleLayout.updateButtonPlayPause(bPlaying);
		}

		vfContentMenu = new ViewFlipper(this);
		// The menu page takes 5/6 of the screen width and the behind offset leaves the other 1/6
		// of the content showing; on a 720 px screen the page is 600 px and the offset is 120 px.
		RelativeLayout.LayoutParams lpVfContentMenu = new RelativeLayout.LayoutParams((ResourceManager.getInstance().screenWidth * 5) / 6,
				ResourceManager.getInstance().screenHeight);
		vfContentMenu.setLayoutParams(lpVfContentMenu);
		menuLayout = new MenuLayout(this, this);
		vfContentMenu.addView(menuLayout);

		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffset(ResourceManager.getInstance().screenWidth / 6);
		menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT wraps the content view already set above, so setContentView has to come
		// first.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(vfContentMenu);

		// Removes any pending play-time tick from an earlier handler before a new one replaces it;
		// on a first creation the field is still null.
		if (timePlayHandler != null) {
			timePlayHandler.removeCallbacks(timePlayRunnable);
			timePlayHandler = null;
		}
		timePlayHandler = new Handler();
		// Fills rlAds now, but the area stays hidden until the engine or the media player reaches
		// the playing state.
		showAds();

	}

	/**
	 * Each block builds its view only while the field is null. Both containers are full screen
	 * width and screen height minus the status bar height.
	 */
	private void initUI() {
		if (vfContent == null) {
			vfContent = new ViewFlipper(this);
			vfContent.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams lpVfContent = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth,
					ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
			vfContent.setLayoutParams(lpVfContent);
			// viewAnimator is the same flipper, kept for the flip animations.
			viewAnimator = vfContent;
		}
		if (rlMain == null) {
			rlMain = new RelativeLayout(this);
			rlMain.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams lpRlMain = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth,
					ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
			rlMain.setLayoutParams(lpRlMain);
		}

		if (playLayout == null) {
			playLayout = new PlayLayout(this, this);
		}
		// playLayout is added first and rlAds after it, so the banner is drawn above the player.
		rlMain.addView(playLayout);

		if (ivClose == null) {
			ivClose = new ImageView(this);
			ivClose.setImageResource(R.drawable.remove_ads_btn);
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideAds();
				}
			});
			// A square half the banner height, pinned to the right edge of rlAds; with a 100 px
			// banner the button is 50 x 50.
			RelativeLayout.LayoutParams lpIvClose = new RelativeLayout.LayoutParams(ResourceManager.getInstance().advHeight / 2,
					ResourceManager.getInstance().advHeight / 2);
			lpIvClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivClose.setLayoutParams(lpIvClose);
		}
		// init rlAds
		if (rlAds == null) {
			// Centred horizontally, sized to the configured ad width and height, and added hidden.
			rlAds = new RelativeLayout(this);
			RelativeLayout.LayoutParams lpRlAds = new RelativeLayout.LayoutParams(ResourceManager.getInstance().advWidth,
					ResourceManager.getInstance().advHeight);
			lpRlAds.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlAds.setLayoutParams(lpRlAds);
			rlMain.addView(rlAds);
			rlAds.setVisibility(View.GONE);
		}

		// visualizer view
		if (visualizerView == null) {
			visualizerView = new VisualizerView(this);
			// 8/9 of the screen width and a third of that as height; a 720 px screen gives 640 x
			// 213.
			RelativeLayout.LayoutParams lpVisualizer = new RelativeLayout.LayoutParams((ResourceManager.getInstance().screenWidth * 8) / 9, (ResourceManager
					.getInstance().screenWidth * 8) / 27);
			visualizerView.setLayoutParams(lpVisualizer);
		}
		// add view to rl visualizer
		playLayout.getRlVisualizer().addView(visualizerView);
		// The placeholder has the same size as the visualizer and shares its slot, so toggling
		// visibility between the two swaps them in place.
		if (ivVisualizer == null) {
			ivVisualizer = new ImageView(this);
			RelativeLayout.LayoutParams lpIvVisualizer = new RelativeLayout.LayoutParams((ResourceManager.getInstance().screenWidth * 8) / 9,
					(ResourceManager.getInstance().screenWidth * 8) / 27);
			ivVisualizer.setLayoutParams(lpIvVisualizer);
		}
		ivVisualizer.setBackgroundResource(R.drawable.bg_wave);
		ivVisualizer.setVisibility(View.VISIBLE);
		playLayout.getRlVisualizer().addView(ivVisualizer);

	}

	/**
	 * A null array is ignored, and the same stream that is already playing is left alone. While
	 * the engine is playing or connecting, the new URL is parked and the current stream is
	 * stopped; the ENGINE_IDLE callback starts it later. Otherwise it plays at once.
	 */
	private void prepareWithUrl(Object[] url) {
		if (url == null)
			return;

		if (mCurrentStream != null && engine.stateEngine == Constants.ENGINE_PLAYING && Utils.compareObjectUrl(mCurrentStream, url)) {
			return;
		}
		// Each call first drops any earlier pending switch, so only the latest request can be
		// started by the idle callback.
		bNextChannel = false;
		sNextChannel = null;
		if (engine.stateEngine == Constants.ENGINE_PLAYING || engine.stateEngine == Constants.ENGINE_CONNECTING) {
			bNextChannel = true;
			sNextChannel = url;
			// stop current stream
			stopPlayCurrentStream();

		} else {
			playWithStream(url);
		}
	}

	/**
	 * A null or empty array is ignored. mCurrentStream is recorded before the engine starts, so
	 * prepareWithUrl can recognise a repeat request; the status line shows connecting until the
	 * PLAYING callback hides it.
	 */
	private void playWithStream(Object[] url) {
		if (url == null || url.length == 0)
			return;

		mCurrentStream = url;
		bPlaying = true;
		if (playLayout != null) {
			playLayout.updateButtonPlayPause(bPlaying);
		}
		if (idleLayout != null) {
			idleLayout.updateButtonPlayPause(bPlaying);
		}
		// Clears the previous stream's duration before the new stream is opened.
		engine.duration = 0;
		showEngineStatusBar(true, LanguageManager.getInstance().getValue("_T_ENGINE_CONNECTING"));
		engine.playStreamURL(url);
	}

	/**
	 * The engine status text and the total play time share one slot, and exactly one of them is
	 * visible: showing the status hides the play time, and the other way round.
	 */
	private void showEngineStatusBar(boolean bShow, String strStatus) {
		if (playLayout != null) {
			if (bShow) {
				playLayout.getTvEngineStatus().setVisibility(View.VISIBLE);
				playLayout.getTvTotalPlayTime().setVisibility(View.GONE);
				playLayout.getTvEngineStatus().setText(strStatus);

			} else {
				playLayout.getTvEngineStatus().setVisibility(View.GONE);
				playLayout.getTvTotalPlayTime().setVisibility(View.VISIBLE);
				playLayout.getTvEngineStatus().setText(strStatus);
			}

		}

	}

	/**
	 * Hides the banner, then does nothing further while the engine is already stopping or idle,
	 * which leaves the buttons as they are. Otherwise the audio track is flushed and released
	 * before the engine is told to stop, and both play buttons switch to paused.
	 */
	private void stopPlayCurrentStream() {

		hideAds();
		if (engine.stateEngine == Constants.ENGINE_STOPPING || engine.stateEngine == Constants.ENGINE_IDLE) {
			return;
		}

		// Cancels the connection timer so it cannot fire for a stream that is being stopped on
		// purpose.
		engine.stopConnectionTimer();

		// flush audio buffer and terminate audio player
		if (audioPlayer != null) {
			try {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// stop engine
		if (engine != null && engine.stateEngine != Constants.ENGINE_IDLE) {
			// Asks the engine to stop and starts its stop timer; the later ENGINE_IDLE callback is
			// where a parked sNextChannel gets played.
			engine.normalStopEngine();
			engine.runNormalStopTimer();
		}

		bPlaying = false;
		if (playLayout != null) {
			playLayout.updateButtonPlayPause(bPlaying);
		}
		if (idleLayout != null) {
			idleLayout.updateButtonPlayPause(bPlaying);
		}
	}

	/**
	 * Releases only the audio track and leaves the engine and the play state untouched; an
	 * exception during release is logged and the field stays set.
	 */
	public void stopDrawBitmapAndPlayAudio() {
		if (audioPlayer != null) {
			try {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the adapter before showing the page, because favourite flags may have changed
	 * while the page was detached. The slide animations are set by the caller before this runs.
	 */
	private void showListLiveChannelView() {
		if (listLiveChannelView == null) {
			listLiveChannelView = new ListLiveChannelView(this, this);
		}
		listLiveChannelView.getAdapter().notifyDataSetChanged();
		vfContentMenu.addView(listLiveChannelView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	/**
	 * The same one-page swap with no adapter refresh; onclickCategoryItem sets the title and
	 * refreshes after the page is shown.
	 */
	private void showListChannelView() {
		if (listChannelView == null) {
			listChannelView = new ListChannelView(this, this);
		}
		vfContentMenu.addView(listChannelView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showListChannelMusicView() {
		if (listChannelMusicView == null) {
			listChannelMusicView = new ListChannelMusicView(this, this);
		}
		vfContentMenu.addView(listChannelMusicView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showSearchChannelView() {
		if (searchChannelLayout == null) {
			searchChannelLayout = new SearchChannelLayout(this, this);
		}
		vfContentMenu.addView(searchChannelLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	/**
	 * Refreshes the adapter so channels added through the create page appear when the list is
	 * shown again.
	 */
	private void showCustomChannelView() {
		if (customChannelLayout == null) {
			customChannelLayout = new CustomChannelLayout(this, this);
		}
		customChannelLayout.getAdapter().notifyDataSetChanged();
		vfContentMenu.addView(customChannelLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showFavoriteChannelView() {
		if (favoriteChannelView == null) {
			favoriteChannelView = new FavoriteChannelView(this, this);
		}
		favoriteChannelView.getAdapter().notifyDataSetChanged();
		vfContentMenu.addView(favoriteChannelView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showSettingView() {
		if (settingLayout == null) {
			settingLayout = new SettingLayout(this, this);
		}
		vfContentMenu.addView(settingLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showAboutView() {
		if (aboutLayout == null) {
			aboutLayout = new AboutLayout(this, this);
		}
		vfContentMenu.addView(aboutLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showUpgradeProView() {
		if (upgradeProLayout == null) {
			upgradeProLayout = new UpgradeProLayout(this, this);
		}
		vfContentMenu.addView(upgradeProLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showMobiCardView() {
		if (mobileCardView == null) {
			mobileCardView = new MobileCardView(this, this);
		}
		vfContentMenu.addView(mobileCardView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showRedeemCodeView() {
		if (redeemCodeView == null) {
			redeemCodeView = new RedeemCodeView(this, this);
		}
		vfContentMenu.addView(redeemCodeView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	/**
	 * Shows the current channel and the play state on the idle screen and gives it a random
	 * background. It then flips left to right and removes the main layout from the flipper;
	 * layoutType becomes IDLE so Back returns.
	 */
	private void showIdleLayout() {
		if (idleLayout == null) {
			idleLayout = new IdleLayout(this, this);
		}

		idleLayout.setDisplay(mCurrentChannel);
		idleLayout.updateButtonPlayPause(bPlaying);
		vfContent.addView(idleLayout);
		// Utils.getRandomNumber is given the bounds 0 and length - 1; with five backgrounds that
		// is 0..4.
		int ran = Utils.getRandomNumber(0, arrIdBg.length - 1, new Random());
		idleLayout.randomBg(arrIdBg[ran]);
		AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
		vfContent.removeViewAt(0);
		layoutType = LAYOUT_TYPE.IDLE;
	}

	/**
	 * Re-adds rlMain, which initUI rebuilds only if it was never created, and flips right to left;
	 * removing index 0 detaches the idle layout.
	 */
	private void showMainLayout() {
		if (rlMain == null) {
			initUI();
		}
		vfContent.addView(rlMain);
		AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.RIGHT_LEFT);
		vfContent.removeViewAt(0);
		layoutType = LAYOUT_TYPE.MAIN;
	}

	private void showCreateChannelView() {
		if (createChannelLayout == null) {
			createChannelLayout = new CreateChannelLayout(this, this);
		}
		vfContentMenu.addView(createChannelLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showListCategoryView() {
		if (listCategoryView == null) {
			listCategoryView = new ListCategoryView(this, this);
		}
		vfContentMenu.addView(listCategoryView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	private void showListCategoryMusicRadioView() {
		if (listCategoryMusicRadioView == null) {
			listCategoryMusicRadioView = new ListCategoryMusicRadioView(this, this);
		}
		vfContentMenu.addView(listCategoryMusicRadioView);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	/**
	 * Returns the menu to its root page, rebuilding MenuLayout only if it is missing.
	 */
	private void showMenu() {
		if (menuLayout == null) {
			menuLayout = new MenuLayout(this, this);
		}
		vfContentMenu.addView(menuLayout);
		vfContentMenu.showNext();
		vfContentMenu.removeViewAt(0);
	}

	// callback from engine
	@Override
	public void updateInterfaceForEngine(PlayEngine engine) {

		// Engine state callback. IDLE clears timers and the audio track, then either starts a
		// parked URL or marks playback stopped and reports the last error. CONNECTING shows the
		// status, PLAYING shows the banner and starts the play clock, and STOPPING hides the
		// banner and resets the clock.
		switch (engine.stateEngine) {
		// idle
		case Constants.ENGINE_IDLE: {
			// All three engine timers are cancelled so none of them fires after the engine is
			// already idle.
			engine.removeStopTimer();
			engine.removeKillThreadTimer();
			engine.stopConnectionTimer();

			showEngineStatusBar(false, "");

			if (audioPlayer != null) {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;
			}
			// A parked switch starts only when the stop ended without error. Picking B while A
			// plays parks B and stops A; IDLE then arrives with ERROR_NONE and B is played.
			if (engine.lastError == Constants.ERROR_NONE && bNextChannel && sNextChannel != null) {
				playWithStream(sNextChannel);
				bNextChannel = false;
				sNextChannel = null;
			} else {
				// With no parked switch, or after an error, playback counts as stopped and both
				// buttons show play.
				bPlaying = false;
				if (playLayout != null) {
					playLayout.updateButtonPlayPause(bPlaying);
				}
				if (idleLayout != null) {
					idleLayout.updateButtonPlayPause(bPlaying);
				}
			}

			// handle error
			switch (engine.lastError) {
			// The first three errors only show a toast; a network error opens the channel error
			// dialog with its retry option.
			case Constants.ERROR_EOF: {
				Toast.makeText(this, "error eof", Toast.LENGTH_LONG).show();
			}
				break;

			case Constants.ERROR_CONNECTIONTIMEOUT:
				Toast.makeText(this, "connection timeout", Toast.LENGTH_LONG).show();
				break;

			case Constants.ERROR_WIFIREQUIRED:
				Toast.makeText(this, "error wifirequired", Toast.LENGTH_LONG).show();
				break;
			// channel error
			case Constants.ERROR_NETWORK:

				showDialogChannelError();

				break;

			default:
				break;
			}

		}
			break;

		// connecting
		case Constants.ENGINE_CONNECTING: {
			showEngineStatusBar(true, LanguageManager.getInstance().getValue("_T_ENGINE_CONNECTING"));

		}
			break;

		// playing
		case Constants.ENGINE_PLAYING: {

			// The banner fades in only once audio actually plays.
			rlAds.setAnimation(AnimationManager.fadeInAnimation(this));
			rlAds.setVisibility(View.VISIBLE);
			showEngineStatusBar(false, "");

			// Records the URL the engine reports as playing.
			Global.currentUrl = engine.getCurrentUrl();
			engine.stopConnectionTimer();

			// A new handler replaces the old one after its callbacks are removed, so repeated
			// PLAYING callbacks cannot run two tick chains. The count is not reset here; the
			// STOPPING case resets it.
			if (timePlayHandler != null) {
				timePlayHandler.removeCallbacks(timePlayRunnable);
				timePlayHandler = null;
			}
			timePlayHandler = new Handler();
			timePlayHandler.post(timePlayRunnable);

		}
			break;

		// stopping
		case Constants.ENGINE_STOPPING: {
			// Hides the banner and shows the stopping status for as long as the engine takes to
			// reach idle.
			hideAds();
			showEngineStatusBar(true, LanguageManager.getInstance().getValue("_T_ENGINE_STOPPING"));
			engine.stopConnectionTimer();
			// Resetting to 0 makes the next playback's clock start again from 0 seconds.
			totalTimePlay = 0;
			if (playLayout != null) {
				playLayout.updateTimePlay(totalTimePlay);
			}
			timePlayHandler.removeCallbacks(timePlayRunnable);
			if (audioPlayer != null) {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;
			}
		}
			break;

		default:
			break;

		}

	}

	/**
	 * Video frames are not shown by this activity.
	 */
	@Override
	public void updateScreenWithData(ByteBuffer buff) {

	}

	/**
	 * Receives decoded PCM from the engine; in stream mode AudioTrack.write blocks until the track
	 * takes the bytes, which paces the caller.
	 */
	@Override
	public void updateAudioWithData(byte[] buffer) {
		if (buffer != null) {
			// The UI thread may set audioPlayer to null meanwhile, so it is read once.
			AudioTrack player = audioPlayer;
			if (player != null) {
				player.write(buffer, 0, buffer.length);
			}
		}
	}

	@Override
	public void setVideoTimer(int timerInterval) {

	}

	/**
	 * Posts to the UI thread because it changes views. At 100 or more the status hides; from 0 to
	 * 99 it shows the buffer percentage only while the engine is playing, for example "buffer
	 * 42%"; negative values change nothing.
	 */
	@Override
	public void updateBufferStatus(final int percent, final PlayEngine engine) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (percent >= 100) {
					showEngineStatusBar(false, "");
				} else if (percent >= 0 && percent < 100) {
					if (engine.stateEngine == Constants.ENGINE_PLAYING) {
						showEngineStatusBar(true, LanguageManager.getInstance().getValue("_T_ENGINE_BUFFER") + " " + percent + "%");

					} else {
						showEngineStatusBar(false, "");
					}
				}
			}
		});

	}

	@Override
	public void updateVideoSizeFromEngine(int width, int height) {

	}

	/**
	 * Maps the engine's channel count to mono, stereo or the default config, and 16-bit samples to
	 * 16-bit PCM with anything else as 8-bit. It then opens a streaming track at the smallest
	 * buffer the platform accepts and starts it, so 44100 Hz, 2 channels and 16 bits give a stereo
	 * 16-bit track.
	 */
	@Override
	public void initAudioFromEngine(int frequency, int channel, int bitPerSample) {
		int channelConfig;
		if (channel == 1) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else if (channel == 2) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} else {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
		}

		int audioFormat;
		if (bitPerSample == 8) {
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		} else if (bitPerSample == 16) {
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		}

		// For an unsupported combination getMinBufferSize returns a negative error code, and the
		// AudioTrack constructor then throws IllegalArgumentException, which the catch below
		// handles.
		int minBufferSize = AudioTrack.getMinBufferSize(frequency, channelConfig, audioFormat);
		try {
			audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
			audioPlayer.play();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// After a failure, audioPlayer is left null, so updateAudioWithData discards the
			// engine's buffers instead of writing them.
			if (audioPlayer != null) {
				audioPlayer.stop();
				audioPlayer = null;
			}

		}

	}

	@Override
	public void updateInterfaceForPreviewEngine(PlayEngine engine) {

	}

	@Override
	public void updateStatusChannelForPreviewEngine(int statusChannel, long idChannel, Object data, int width, int height) {

	}

	/**
	 * Finds the first channel in arrAllChannel with this id and returns its URL names, skipping
	 * null names. It returns null when no channel matches and an empty list when the channel has
	 * only unnamed URLs.
	 */
	@Override
	public ArrayList<String> getListUrlOfChannel(long idChannel) {
		ArrayList<String> result = null;
		ArrayList<Url> listUrl = null;
		for (Channel channel : DataManager.getInstance().arrAllChannel) {
			if (channel.getId() == idChannel) {
				listUrl = channel.getListUrl();
				break;
			}
		}
		if (listUrl != null) {
			result = new ArrayList<String>();
			Iterator<Url> iU = listUrl.iterator();
			while (iU.hasNext()) {
				Url url = iU.next();
				if (url.getName() != null) {
					result.add(url.getName());
				}

			}
		}
		return result;
	}

	/**
	 * A null channel is ignored, and with no connection only the network dialog appears and the
	 * current channel stays unchanged. Otherwise the channel becomes current, its id is saved and
	 * both layouts are refreshed. Type 4 then plays through the MediaPlayer, and every other type
	 * goes through the engine.
	 */
	public void prepareWithChannel(final Channel channel, boolean auto) {

		if (channel == null) {
			return;
		}

		if (!Utils.checkInternetConnection(this)) {
			showDialogErrorNetwork();
			return;
		}

		// The id is saved as an int, and oncompleteData later matches it by casting each channel
		// id to int the same way.
		mCurrentChannel = channel;
		// save current channel id
		RadioData.getInstance().saveCurrentChannelId((int) mCurrentChannel.getId());

		if (playLayout != null) {
			playLayout.updateInfo(mCurrentChannel);
			playLayout.updateFavorite(mCurrentChannel);

		}
		if (idleLayout != null) {
			idleLayout.setDisplay(mCurrentChannel);
		}

		// Both the previous MediaPlayer and any engine stream are stopped first, so only one
		// source plays at a time.
		if (channel.getTypeChannel() == 4) {
			stopMediaPlayer();
			stopPlayCurrentStream();
			bPlaying = true;
			if (playLayout != null) {
				playLayout.updateButtonPlayPause(bPlaying);
			}
			if (idleLayout != null) {
				idleLayout.updateButtonPlayPause(bPlaying);
			}
			if (playLayout != null) {
				playLayout.showSeekTime();
			}
			// stopMediaPlayer has just set the player to null, so every type 4 channel starts with
			// a new MediaPlayer.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				// An empty URL list throws IndexOutOfBoundsException here. The catch below stops
				// the channel and shows the channel error.
				mediaPlayer.setDataSource(channel.getListUrl().get(0).getName());
				// prepareAsync returns at once; playback, the visualizer link and the seek bar
				// range are set up in onPrepared.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						mediaPlayer.start();
						// visualizer view
						if (RadioData.getInstance().bSpectrum) {
							// With the spectrum setting on, the live visualizer replaces the still
							// image and is linked to this player's session with the bar renderer.
							if (visualizerView.getVisibility() == View.GONE) {
								visualizerView.setVisibility(View.VISIBLE);
								ivVisualizer.setVisibility(View.GONE);
							}
							visualizerView.link(mediaPlayer);
							addBarGraphRenderers();
						}
						// The banner fades in only once the file has started playing.
						rlAds.setAnimation(AnimationManager.fadeInAnimation(MainActivity.this));
						rlAds.setVisibility(View.VISIBLE);
						mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

							@Override
							public void onBufferingUpdate(MediaPlayer mp, int percent) {
								// Both values are in milliseconds, and the label gets seconds: a
								// position of 95000 ms becomes 95 s for Utils.getSeekTime.
								showEngineStatusBar(true, LanguageManager.getInstance().getValue("_T_ENGINE_BUFFER") + " " + percent + "%");
								if (playLayout != null) {
									playLayout.getSeekBar().setProgress(mediaPlayer.getCurrentPosition());
									playLayout.getTvCurrentTime().setText(
											Utils.getSeekTime(mediaPlayer.getCurrentPosition() / 1000));
								}

							}
						});
						// The seek bar's range is the duration in milliseconds, the same unit
						// onchangeSeekBar passes to seekTo.
						playLayout.getSeekBar().setMax(mediaPlayer.getDuration());
						playLayout.getTvTotalTime().setText(Utils.getSeekTime(mediaPlayer.getDuration() / 1000));

					}
				});

			} catch (Exception e) {
				// Any failure, such as a bad data source, stops this channel through onclickPause
				// and offers retry in the channel error dialog.
				e.printStackTrace();
				onclickPause();
				showDialogChannelError();
			}

		} else {
			// The engine path shows the still image, releases any MediaPlayer and hides the seek
			// controls before the URL array goes to prepareWithUrl.
			if (visualizerView.getVisibility() == View.VISIBLE) {
				visualizerView.setVisibility(View.GONE);
				ivVisualizer.setVisibility(View.VISIBLE);
			}

			stopMediaPlayer();
			if (playLayout != null) {
				playLayout.hideSeekTime();
			}

			prepareWithUrl(channel.getListUrlStr());

		}

	}

	/**
	 * Restores the music stream to the volume recorded in currentVolume; pauseAudio sets it to 0
	 * without stopping the stream, so playback goes on silently until this runs.
	 */
	@Override
	public void resumeAudio() {

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

	}

	@Override
	public void pauseAudio() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

	}

	/**
	 * Back first leaves the idle screen, then closes an open menu, and only then asks whether to
	 * exit.
	 */
	@Override
	public void onBackPressed() {
		
		if(layoutType != LAYOUT_TYPE.MAIN){
			showMainLayout();
		}else if (menu.isMenuShowing()) {
			menu.toggle(true);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(LanguageManager.getInstance().getValue("_T_DIALOG_CONFIRM_EXIT_TITLE"));
			TextView textView = new TextView(this);
			// Padding is 1/48 of the screen width, and the text size is 1/20 of it on phones or
			// 1/32 on tablets, converted to sp; a 720 px phone gets 15 px padding and 36 px text.
			textView.setPadding(ResourceManager.getInstance().screenWidth / 48, ResourceManager.getInstance().screenWidth / 48,
					ResourceManager.getInstance().screenWidth / 48, ResourceManager.getInstance().screenWidth / 48);
			textView.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
			if (!RadioData.getInstance().isTablet) {
				textView.setTextSize(Utils.pixelsToSp(this, ResourceManager.getInstance().screenWidth / 20));
			} else {
				textView.setTextSize(Utils.pixelsToSp(this, ResourceManager.getInstance().screenWidth / 32));
			}

			textView.setTextColor(Color.WHITE);
			textView.setText(LanguageManager.getInstance().getValue("_T_DIALOG_CONFIRM_EXIT_MESSAGE"));
			RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lpTextView);
			builder.setView(textView);
			// Makes the phrase a link; tapping it opens the app's store page, ignoring a launch
			// failure, and closes the activity.
			Utils.clickify(textView, "Tap here to rate!", new OnClickListener() {

				@Override
				public void onClick() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ResourceManager.getInstance().packageName));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// finish is asked for first and the MediaPlayer released right after; the
					// engine stream is stopped in onDestroy.
					finish();
					stopMediaPlayer();
				}
			});
			builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_YES"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					finish();
					stopMediaPlayer();

				}
			});
			builder.setNegativeButton(LanguageManager.getInstance().getValue("_T_DIALOG_NO"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
		}
	}

	/**
	 * Stops both players and the ads, then saves the favourite and custom lists as JSON arrays.
	 * After super.onDestroy it stops both tick handlers and resets the shared singletons, so the
	 * next instance reloads everything from files.
	 */
	@Override
	protected void onDestroy() {

		stopPlayCurrentStream();
		stopMediaPlayer();
		destroyAds();
		if (DataManager.getInstance().arrFavoriteChannels != null) {
			// Each channel becomes one object, with its URLs flattened into numbered keys: a
			// channel with two URLs gets url0, source0, priority0, url1, source1 and priority1.
			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < DataManager.getInstance().arrFavoriteChannels.size(); i++) {
					Channel channel = DataManager.getInstance().arrFavoriteChannels.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("available", channel.isAvailable() ? 1 : 0);
					jsonObject.put("description", channel.getShortDescription());
					jsonObject.put("icon_name", channel.getChannelIconName());
					// Always true here because every entry comes from the favourites list; custom
					// channels store their own flag instead.
					jsonObject.put("favorite", true);
					jsonObject.put("id", channel.getId());
					jsonObject.put("symbol", channel.getSymbol());
					jsonObject.put("type_channel", channel.getTypeChannel());
					jsonObject.put("type_tv", channel.getType_tv());
					jsonObject.put("watch_counter", channel.getWatcher_counter());
					int sizeUrl = channel.getListUrl().size();
					for (int j = 0; j < sizeUrl; j++) {
						jsonObject.put("url" + j, channel.getListUrl().get(j).getName());
						jsonObject.put("source" + j, channel.getListUrl().get(j).getSource());
						jsonObject.put("priority" + j, channel.getListUrl().get(j).getPriority());
					}
					jsonArray.put(i, jsonObject);
				}

				// write file
				Utils.writeToFile(jsonArray.toString(), "/data/data/" + ResourceManager.getInstance().packageName + "/favorite_channel.dat");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// save custom channel
		if (DataManager.getInstance().arrCustomChannels != null) {
			// Written to extern_channel.dat, the same file onCreate reads the custom channels back
			// from.
			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < DataManager.getInstance().arrCustomChannels.size(); i++) {
					Channel channel = DataManager.getInstance().arrCustomChannels.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("available", channel.isAvailable() ? 1 : 0);
					jsonObject.put("description", channel.getShortDescription());
					jsonObject.put("icon_name", channel.getChannelIconName());
					jsonObject.put("favorite", channel.isbFavourite());
					jsonObject.put("id", channel.getId());
					jsonObject.put("symbol", channel.getSymbol());
					jsonObject.put("type_channel", channel.getTypeChannel());
					jsonObject.put("type_tv", channel.getType_tv());
					jsonObject.put("watch_counter", channel.getWatcher_counter());
					int sizeUrl = channel.getListUrl().size();
					for (int j = 0; j < sizeUrl; j++) {
						jsonObject.put("url" + j, channel.getListUrl().get(j).getName());
						jsonObject.put("source" + j, channel.getListUrl().get(j).getSource());
						jsonObject.put("priority" + j, channel.getListUrl().get(j).getPriority());
					}
					jsonArray.put(i, jsonObject);
				}

				Utils.writeToFile(jsonArray.toString(), "/data/data/" + ResourceManager.getInstance().packageName + "/extern_channel.dat");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onDestroy();
		if (timePlayHandler != null) {
			timePlayHandler.removeCallbacks(timePlayRunnable);
			timePlayHandler = null;
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler = null;
		}
		// Resetting the singletons makes a later onCreate start the data chain from scratch.
		DataAsynctask.getInstance().reset();
		DataManager.getInstance().reset();
		Utils.unbindDrawable(rlMain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The layout's volume bar is updated with a predicted value, the current level plus or minus
	 * one clamped to 0..maxVolume; the event is still passed on, so the system changes the real
	 * volume. With a maximum of 15 at level 15, volume up stays 15.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
			if (currentVolume > maxVolume) {
				currentVolume = maxVolume;
			}
			if (playLayout != null) {
				playLayout.updateSeekbarVolume(maxVolume, currentVolume);
			}
		}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
			if (currentVolume < 0) {
				currentVolume = 0;
			}
			if (playLayout != null) {
				playLayout.updateSeekbarVolume(maxVolume, currentVolume);
			}
		}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives each DataAsynctask result. DETECT_NEW_CHANNEL either starts the fetch chain or
	 * loads the cached files. The chain runs GET_CHANNEL_FILE, then GET_CHANNEL_MUSIC_FILE, then
	 * GET_CATEGORY_FILE, then GET_CATEGORY_MUSIC_RADIO, which ends with a notice dialog. Null data
	 * at any step ends the chain.
	 */
	@Override
	public void oncompleteData(COMMAND type, Object data) {
		// Runs before any case below issues the next command.
		DataAsynctask.getInstance().reset();
		switch (type) {
		case GET_CHANNEL_MUSIC_FILE: {
			if (data != null) {
				DataManager.getInstance().arrAllChannelMusic = (ArrayList<Channel>) data;

				if (DataManager.getInstance().arrAllChannelMusic == null) {
					DataManager.getInstance().arrAllChannelMusic = new ArrayList<Channel>();
				}
				// Favourites are rebuilt once both channel lists are in place and before the saved
				// channel is looked up.
				DataManager.getInstance().updateFavoriteChannels();

				if (DataManager.getInstance().arrAllChannel == null) {
					DataManager.getInstance().arrAllChannel = new ArrayList<Channel>();
				}

				// The saved id is looked up in the live, then the music, then the custom lists,
				// and the first list with a match supplies the channel.
				for (Channel c : DataManager.getInstance().arrAllChannel) {
					if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
						mCurrentChannel = c;
						break;
					}
				}
				if (mCurrentChannel == null) {
					for (Channel c : DataManager.getInstance().arrAllChannelMusic) {
						if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
							mCurrentChannel = c;
							break;
						}
					}
				}
				if (mCurrentChannel == null) {
					for (Channel c : DataManager.getInstance().arrCustomChannels) {
						if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
							mCurrentChannel = c;
							break;
						}
					}
				}
				if (playLayout != null) {
					playLayout.updateInfo(mCurrentChannel);
				}
				// Continues the chain with the category list.
				DataAsynctask.getInstance().executeCommand(this, this, COMMAND.GET_CATEGORY_FILE, null);
			}
		}
			break;

		case GET_CATEGORY_FILE: {
			if (data != null) {
				DataManager.getInstance().arrAllCategories = (ArrayList<Category>) data;
				if (DataManager.getInstance().arrAllCategories == null) {
					DataManager.getInstance().arrAllCategories = new ArrayList<Category>();
				}
				DataAsynctask.getInstance().executeCommand(this, this, COMMAND.GET_CATEGORY_MUSIC_RADIO, null);
			}
		}
			break;

		case GET_CATEGORY_MUSIC_RADIO: {
			if (data != null) {
				DataManager.getInstance().arrAllCategoriesMusic = (ArrayList<Category>) data;
				if (DataManager.getInstance().arrAllCategoriesMusic == null) {
					DataManager.getInstance().arrAllCategoriesMusic = new ArrayList<Category>();
				}
				// The last step of the fetch chain shows the new-channel note with a single close
				// button.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(LanguageManager.getInstance().getValue("_T_DIALOG_UPGRADE_CHANNEL_TITLE"));
				builder.setMessage(RadioData.getInstance().noteNewChannel);
				builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();

			}
		}
			break;

		case GET_CHANNEL_FILE: {
			if (data != null) {
				DataManager.getInstance().arrAllChannel = (ArrayList<Channel>) data;
				// Stores the fetched live channels and then asks for the music channels.
				DataAsynctask.getInstance().executeCommand(this, this, COMMAND.GET_CHANNEL_MUSIC_FILE, null);
			}

		}
			break;

		case DETECT_NEW_CHANNEL: {
			if (data != null) {
				// True means the channel data changed and the fetch chain starts. False loads all
				// four cached files, replaces each missing one with an empty list, restores the
				// saved channel and refreshes the play layout.
				boolean bUpdateChannel = (Boolean) data;
				if (bUpdateChannel) {
					DataAsynctask.getInstance().executeCommand(this, this, COMMAND.GET_CHANNEL_FILE, null);
				} else {
					DataManager.getInstance().arrAllChannel = Utils.readChannelFromFile("/data/data/" + ResourceManager.getInstance().packageName
							+ "/channel.dat");
					DataManager.getInstance().arrAllChannelMusic = Utils.readChannelFromFile("/data/data/"
							+ ResourceManager.getInstance().packageName + "/channel_music.dat");
					DataManager.getInstance().updateFavoriteChannels();
					DataManager.getInstance().arrAllCategories = Utils.readCategoryFromFile("/data/data/"
							+ ResourceManager.getInstance().packageName + "/category.dat");
					DataManager.getInstance().arrAllCategoriesMusic = Utils.readCategoryFromFile("/data/data/"
							+ ResourceManager.getInstance().packageName + "/category_music.dat");
					if (DataManager.getInstance().arrAllCategoriesMusic == null) {
						DataManager.getInstance().arrAllCategoriesMusic = new ArrayList<Category>();
					}
					if (DataManager.getInstance().arrAllChannel == null) {
						DataManager.getInstance().arrAllChannel = new ArrayList<Channel>();
					}
					if (DataManager.getInstance().arrAllChannelMusic == null) {
						DataManager.getInstance().arrAllChannelMusic = new ArrayList<Channel>();
					}
					if (DataManager.getInstance().arrAllCategories == null) {
						DataManager.getInstance().arrAllCategories = new ArrayList<Category>();
					}

					for (Channel c : DataManager.getInstance().arrAllChannel) {
						if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
							mCurrentChannel = c;
							break;
						}
					}
					if (mCurrentChannel == null) {
						for (Channel c : DataManager.getInstance().arrAllChannelMusic) {
							if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
								mCurrentChannel = c;
								break;
							}
						}
					}
					if (mCurrentChannel == null) {
						for (Channel c : DataManager.getInstance().arrCustomChannels) {
							if ((int) c.getId() == RadioData.getInstance().currentChannelId) {
								mCurrentChannel = c;
								break;
							}
						}
					}
					if (playLayout != null) {
						playLayout.updateInfo(mCurrentChannel);
					}
					// The favourite look needs a channel, so it is only updated when the lookup
					// found one.
					if (playLayout != null && mCurrentChannel != null) {
						playLayout.updateFavorite(mCurrentChannel);
					}
				}
			}
		}
			break;

		case UPGRADE_VIA_MOBICARD: {
			if (data != null) {
				JSONObject jobj = (JSONObject) data;
				try {
					// A success value of 0 means the upgrade went through. Any other value shows
					// the server's error text; a missing key throws and is only logged.
					int success = jobj.getInt("success");
					if (success == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_SUCCESS"));
						builder.setMessage(LanguageManager.getInstance().getValue("_T_MESSAGE_UPGRADE_SUCCESS"));
						builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_OK"), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK closes the activity; Later leaves it running.
								finish();
								stopMediaPlayer();
							}
						});
						builder.setNegativeButton(LanguageManager.getInstance().getValue("_T_DIALOG_LATER"), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						String message = jobj.getString("error");
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_FAILURE"));
						builder.setMessage(message);
						builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
			break;

		case UPGRADE_VIA_REDEEMCODE: {
			if (data != null) {
				// Result codes: 1 means the key is locked, 2 means it has been used, 0 means
				// success, and anything else shows a generic failure.
				int ret = (Integer) data;
				if (ret == 1) {

					// show locked
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_FAILURE"));
					builder.setMessage(LanguageManager.getInstance().getValue("_T_KEY_LOCKED"));
					builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				} else if (ret == 2) {
					// show used
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_FAILURE"));
					builder.setMessage(LanguageManager.getInstance().getValue("_T_KEY_USED"));
					builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else if (ret == 0) {
					// success
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_SUCCESS"));
					builder.setMessage(LanguageManager.getInstance().getValue("_T_MESSAGE_UPGRADE_SUCCESS"));
					builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_OK"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							stopMediaPlayer();
						}
					});
					builder.setNegativeButton(LanguageManager.getInstance().getValue("_T_DIALOG_LATER"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_UPGRADE_FAILURE"));
					builder.setMessage(LanguageManager.getInstance().getValue("_T_MESSAGE_UPGRADE_FAILURE"));
					builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			}
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onclickButtonChannel() {

		if (menu != null) {
			menu.showMenu(true);
		}
	}

	/**
	 * Each tick shows the count, adds one second and reposts itself after 1000 ms, so the display
	 * reads 0, 1, 2 and so on. The chain ends when its callbacks are removed or the handler field
	 * is null at the time of a tick.
	 */
	private Runnable timePlayRunnable = new Runnable() {

		@Override
		public void run() {
			if (playLayout != null) {
				playLayout.updateTimePlay(totalTimePlay);
			}
			totalTimePlay++;

			if (timePlayHandler != null) {
				timePlayHandler.postDelayed(this, 1000);
			}

		}
	};

	/**
	 * Toggles the sleep timer. An active timer is cancelled, its text cleared and the button
	 * reset. Otherwise a 24-hour picker opens at 0:30, and the picked hours and minutes become
	 * seconds: 1:15 gives 3600 + 900 = 4500.
	 */
	@Override
	public void onclickButtonTimer() {
		if (bTimer) {
			if (timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
				timerHandler = null;
			}
			totalSecTimer = 0;
			playLayout.getTvTimer().setText("");
			bTimer = false;
			playLayout.getBtnTimer().setBackgroundResource(R.drawable.btn_timer_normal_ver2);
		} else {
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Panel, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourInDay, int minute) {
					bTimer = true;
					totalSecTimer = (hourInDay * 3600 + minute * 60);
					playLayout.getTvTimer().setText(Utils.getTimerRemain(totalSecTimer));
					playLayout.getBtnTimer().setBackgroundResource(R.drawable.btn_timer_active_ver2);
					// Any earlier countdown is removed before a new handler starts, so a second
					// pick cannot run two chains.
					if (timerHandler != null) {
						timerHandler.removeCallbacks(timerRunnable);
						timerHandler = null;
					}
					timerHandler = new Handler();
					timerHandler.post(timerRunnable);

				}
			}, 0, 30, true);
			timePickerDialog.setTitle(LanguageManager.getInstance().getValue("_T_TIMER_PICKER_TITLE"));
			timePickerDialog.setCanceledOnTouchOutside(false);
			timePickerDialog.show();
		}

	}

	/**
	 * Shows the remaining seconds, subtracts one and reposts every second while the count is still
	 * positive; otherwise it closes the activity. Starting from 2 it shows 2, then 1, and then
	 * finishes. A pick of 0:00 finishes on the first run.
	 */
	private Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			playLayout.updateTimer(totalSecTimer);
			totalSecTimer--;
			if (timerHandler != null && totalSecTimer > 0) {
				timerHandler.postDelayed(this, 1000);
			} else {
				finish();
				stopMediaPlayer();
			}

		}
	};

	/**
	 * Toggles the current channel's favourite state. Removal drops it from the favourites list and
	 * clears the flag on the equal channel in the live, music and custom lists; adding appends it.
	 * Afterwards every list page created so far refreshes its adapter.
	 */
	@Override
	public void onclickButtonFavorite() {

		if (mCurrentChannel != null) {
			if (mCurrentChannel.isbFavourite()) {
				mCurrentChannel.setbFavourite(false);
				// remove from favorite list
				for (Channel c : DataManager.getInstance().arrFavoriteChannels) {
					// Breaking right after remove ends the for-each before its iterator would
					// detect the change and throw ConcurrentModificationException.
					if (c.equals(mCurrentChannel)) {
						DataManager.getInstance().arrFavoriteChannels.remove(c);
						break;
					}
				}
				// remove from current stream chanel
				for (Channel c : DataManager.getInstance().arrAllChannel) {
					if (c.equals(mCurrentChannel)) {
						c.setbFavourite(false);
						break;
					}
				}
				for (Channel c : DataManager.getInstance().arrAllChannelMusic) {
					if (c.equals(mCurrentChannel)) {
						c.setbFavourite(false);
						break;
					}
				}
				for (Channel c : DataManager.getInstance().arrCustomChannels) {
					if (c.equals(mCurrentChannel)) {
						c.setbFavourite(false);
						break;
					}
				}

				// The label names the action the button will do next, so once the channel is
				// removed it shows the text for adding it again.
				playLayout.getTvFavorite().setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
				playLayout.getBtnFavorite().setBackgroundResource(R.drawable.btn_favorite_normal_ver2);

			} else {
				mCurrentChannel.setbFavourite(true);
				DataManager.getInstance().arrFavoriteChannels.add(mCurrentChannel);
				playLayout.getTvFavorite().setText(LanguageManager.getInstance().getValue("_T_FAVORITE_OFF"));
				playLayout.getBtnFavorite().setBackgroundResource(R.drawable.btn_favorite_active_ver2);

			}
		}
		// update all adapter in app
		// favorite view
		if (favoriteChannelView != null) {
			favoriteChannelView.getAdapter().notifyDataSetChanged();
		}
		// list live radio view
		if (listLiveChannelView != null) {
			listLiveChannelView.getAdapter().notifyDataSetChanged();
		}
		// custom view
		if (customChannelLayout != null) {
			customChannelLayout.getAdapter().notifyDataSetChanged();
		}
		// list music radio view
		if (listChannelMusicView != null) {
			listChannelMusicView.getAdapter().notifyDataSetChanged();
		}
		// list video radio view
		if (listChannelView != null) {
			listChannelView.getAdapter().notifyDataSetChanged();
		}

	}

	@Override
	public void onclickButtonIdle() {
		showIdleLayout();
	}

	/**
	 * Stores the volume picked on the seek bar so resumeAudio can restore it, and applies it
	 * without showing the system volume UI.
	 */
	@Override
	public void onchangeCurrentVolume(int currentVolume) {
		this.currentVolume = currentVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

	}

	/**
	 * Replays the current channel; prepareWithUrl ignores the request when that same stream is
	 * already playing.
	 */
	@Override
	public void onclickPlay() {
		if (mCurrentChannel != null) {
			prepareWithChannel(mCurrentChannel, false);
		}

	}

	/**
	 * Always hides the banner. A type 4 channel releases its MediaPlayer, so the next play starts
	 * from the beginning; other channels stop the engine stream.
	 */
	@Override
	public void onclickPause() {
		hideAds();
		if (mCurrentChannel == null) {
			return;
		}
		if (mCurrentChannel.getTypeChannel() == 4) {
			stopMediaPlayer();
			bPlaying = false;
			if (playLayout != null) {
				playLayout.updateButtonPlayPause(bPlaying);
			}
			if (idleLayout != null) {
				idleLayout.updateButtonPlayPause(bPlaying);
			}
			showEngineStatusBar(false, "");
		} else {
			stopPlayCurrentStream();
		}

	}

	@Override
	public void onclickLiveRadio() {
		// Forward navigation slides in from the right and out to the left; the onclickBack
		// callbacks use the opposite pair.
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showListLiveChannelView();
	}

	@Override
	public void onclickShowRadio() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showListCategoryView();
	}

	@Override
	public void onclickMusicShowRadio() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showListCategoryMusicRadioView();
	}

	@Override
	public void onclickSearchRadio() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showSearchChannelView();
	}

	@Override
	public void onclickFeedback() {

		// Opens a mail composer addressed to the support address, with the app name and version in
		// the subject and an empty body.
		Utils.email(
				this,
				LanguageManager.getInstance().getValue("_T_EMAIL_SUPPORT"),
				LanguageManager.getInstance().getValue("_T_EMAIL_CC"),
				LanguageManager.getInstance().getValue("_T_EMAIL_TITLE_FEEDBACK") + " " + ResourceManager.getInstance().appName + " "
						+ ResourceManager.getInstance().versionName, "");
	}

	@Override
	public void onclickSetting() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showSettingView();

	}

	@Override
	public void onclickAbout() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showAboutView();
	}

	@Override
	public void onclickFavoriteRadio() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showFavoriteChannelView();

	}

	@Override
	public void onclickCustomRadio() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showCustomChannelView();
	}

	@Override
	public void onclickRate() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ResourceManager.getInstance().packageName));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onclickUpgrade() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showUpgradeProView();
	}

	@Override
	public void onclickShareViaEmail() {
		Utils.email(this, "", LanguageManager.getInstance().getValue("_T_EMAIL_CC"), ResourceManager.getInstance().appName + " "
				+ ResourceManager.getInstance().versionName,
				"Dear friends,\nPlease check out this application at:\n*Google Play:\n"
						+ "https://play.google.com/store/apps/details?id=" + ResourceManager.getInstance().packageName);
	}

	@Override
	public void onclickShareViaFb() {
		shareAppToFacebook();
	}

	@Override
	public void onclickBack() {
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showMenu();
	}

	@Override
	public void onclickBackCategory() {
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showListCategoryView();
	}

	@Override
	public void onclickBackCategoryMusic() {
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showListCategoryMusicRadioView();
	}

	/**
	 * Starts the channel and closes the menu if it is open; retry, previous and next also go
	 * through here.
	 */
	@Override
	public void onclickChannelItem(Channel channel) {
		prepareWithChannel(channel, false);
		if (menu.isMenuShowing()) {
			menu.toggle();
		}
	}

	@Override
	public void onclickCreateChannel() {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showCreateChannelView();

	}

	@Override
	public void onclickCategoryItem(Category c) {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		// The page is shown first because showListChannelView creates listChannelView if it is
		// still null; the title and refresh calls need it to exist.
		showListChannelView();
		listChannelView.setTitle(c.getName());
		listChannelView.notifyAdapterChange();

	}

	@Override
	public void onclickCategoryMusicItem(Category c) {
		vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
		showListChannelMusicView();
		listChannelMusicView.setTitle(c.getName());
		listChannelMusicView.notifyAdapterChange();

	}

	// show dialog when channel error
	private void showDialogChannelError() {
		// Close does nothing, Report only shows a thank-you toast, and Try again replays
		// mCurrentChannel through onclickChannelItem.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_CHANNEL_ERROR"));
		builder.setMessage(LanguageManager.getInstance().getValue("_T_MESSAGE_CHANNEL_ERROR"));
		builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_CLOSE"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNeutralButton(LanguageManager.getInstance().getValue("_T_REPORT"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, LanguageManager.getInstance().getValue("_T_THANK_YOU_REPORT"), Toast.LENGTH_LONG).show();
			}
		});
		builder.setNegativeButton(LanguageManager.getInstance().getValue("_T_TRY_AGAIN"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onclickChannelItem(mCurrentChannel);
			}
		});
		builder.create().show();
	}

	private void showDialogErrorNetwork() {
		// Offers Wi-Fi settings, mobile data settings or cancel; if either settings screen cannot
		// be started, the exception is caught and logged.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(LanguageManager.getInstance().getValue("_T_DIALOG_ERROR_NETWORK_TITLE"));

		// Setting Dialog Message
		alertDialog.setMessage(LanguageManager.getInstance().getValue("_T_DIALOG_ERROR_NETWORK_MESSAGE"));

		// On pressing Wi-fi button
		alertDialog.setPositiveButton("Wi-fi", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		alertDialog.setNeutralButton("3G", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setClassName("com.android.phone", "com.android.phone.Settings");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton(LanguageManager.getInstance().getValue("_T_DIALOG_CANCEL"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.create().show();
	}

	@Override
	public void onclickBackCustomChannel() {
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showCustomChannelView();
	}

	/**
	 * Refreshes the custom list and slides back to it after a channel has been created.
	 */
	@Override
	public void onAddNewChannel() {

		if (customChannelLayout != null) {
			customChannelLayout.getAdapter().notifyDataSetChanged();

		}
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showCustomChannelView();

	}

	@Override
	public void onAdapterChange() {

	}

	/**
	 * Hides the banner and swaps the live visualizer for the still image. If a player exists, it
	 * is released and set to null, and the visualizer's renderers and link are released with it.
	 */
	private void stopMediaPlayer() {
		hideAds();
		if (visualizerView.getVisibility() == View.VISIBLE) {
			visualizerView.setVisibility(View.GONE);
			ivVisualizer.setVisibility(View.VISIBLE);
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			visualizerView.clearRenderers();
			visualizerView.release();
		}

	}

	/**
	 * Does nothing when ads are off, when there is no source list, when keyState is 0, or when the
	 * chosen source is not confirmed or has no id. Each source builds its own view inside rlAds;
	 * several of them move on to the next source when loading fails. The close button is then
	 * re-added at the end.
	 */
	private void showAds() {

		if (RemoteConfig.bAds && RemoteConfig.list_ads_source != null) {

			if (RadioData.getInstance().keyState == 0) {
				return;
			}

			String ads_source = RemoteConfig.getAdsSource();
			final String ads_id = RemoteConfig.getAdsId();

			if (!RemoteConfig.confirmAdsSource(ads_source) || ads_id == null) {
				return;
			}

			if (ads_source.equalsIgnoreCase("admob")) {

				adView = new AdView(this, AdSize.BANNER, ads_id);
				((com.google.ads.AdView) adView).setAdListener(new AdListener() {

					@Override
					public void onReceiveAd(Ad arg0) {
						Log.i("ADVIEW", "get ads");
						// Once one ad has loaded, bGetAds stays true and nextAds stops rotating
						// sources on later failures.
						RemoteConfig.bGetAds = true;
					}

					@Override
					public void onPresentScreen(Ad arg0) {

					}

					@Override
					public void onLeaveApplication(Ad arg0) {
						// Only option values 1 and 2 hide the banner when the ad leads the user
						// out of the app.
						if (RemoteConfig.optionAds == 1 || RemoteConfig.optionAds == 2) {
							hideAds();
						}
					}

					@Override
					public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
						nextAds();
					}

					@Override
					public void onDismissScreen(Ad arg0) {

					}
				});
				rlAds.addView(adView);
				((com.google.ads.AdView) adView).loadAd(new AdRequest());
			} else if (ads_source.equalsIgnoreCase("clevernet")) {
				adView = new ClevernetView(this);
				((ClevernetView) adView).setCleverNetViewCallbackListener(new ClevernetView.ClevernetViewCallbackListener() {
					@Override
					public void onLoaded(boolean arg0, ClevernetView arg1) {
						Log.i("CleverNet", "clevernet on load");
					}

					@Override
					public void onIllegalHttpStatusCode(int arg0, String arg1) {
						Log.i("CleverNet", "clevernet illegalhttpstatuscode");
					}

					@Override
					public void onError(Exception arg0) {
						Log.i("CleverNet", "clevernet load error");
						nextAds();
					}
				});

				rlAds.addView(adView);
			} else if (ads_source.equals("mobfox")) {
				if (managerMobfoxAds == null) {
					managerMobfoxAds = new AdManager(this, "http://my.mobfox.com/vrequest.php", ads_id, true);
				}
				com.adsdk.sdk.AdListener mobFoxListener = new com.adsdk.sdk.AdListener() {

					@Override
					public void noAdFound() {

					}

					@Override
					public void adShown(com.adsdk.sdk.Ad arg0, boolean arg1) {

					}

					@Override
					public void adLoadSucceeded(com.adsdk.sdk.Ad arg0) {
						// Shows the full-screen ad only after the manager reports it as loaded.
						if (managerMobfoxAds != null && managerMobfoxAds.isAdLoaded()) {
							managerMobfoxAds.showAd();
						}

					}

					@Override
					public void adClosed(com.adsdk.sdk.Ad arg0, boolean arg1) {

					}

					@Override
					public void adClicked() {

					}
				};
				managerMobfoxAds.setListener(mobFoxListener);

				adView = new com.adsdk.sdk.banner.AdView(this, "http://my.mobfox.com/request.php", ads_id, true, true);
				((com.adsdk.sdk.banner.AdView) adView).setAdListener(mobFoxListener);
				rlAds.addView(adView);

			} else if (ads_source.equals("taptap")) {
				TapForTap.initialize(this, ads_id);
				Interstitial.prepare(this);
				Interstitial.show(this);
				AppWall.prepare(this);
				AppWall.show(this);
				adView = new com.tapfortap.AdView(this);
				rlAds.addView(adView);

			} else if (ads_source.equals("mobclix")) {
				adView = new MobclixMMABannerXLAdView(this);
				rlAds.addView(adView);
				((MobclixMMABannerXLAdView) adView).addMobclixAdViewListener(new MobclixAdViewListener() {

					@Override
					public String query() {
						return null;
					}

					@Override
					public void onSuccessfulLoad(MobclixAdView arg0) {
						Log.i("Mobclix", "The ad request was successful!");
					}

					@Override
					public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
						return false;
					}

					@Override
					public void onFailedLoad(MobclixAdView arg0, int errorCode) {
						Log.i("Mobclix", "The ad request failed with error code: " + errorCode);
					}

					@Override
					public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {

					}

					@Override
					public void onAdClick(MobclixAdView arg0) {

					}

					@Override
					public String keywords() {
						return null;
					}
				});
				((MobclixMMABannerXLAdView) adView).getAd();
			} else if (ads_source.equals("soma")) {
				adView = new SomaView(this);
				SomaView bv = (SomaView) adView;
				bv.setAdListener(new AdListenerInterface() {

					@Override
					public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface banner) {
						ErrorCode error = banner.getErrorCode();
						if (error == ErrorCode.NO_ERROR) {
							Log.i("Soma", "soma load ads success");
							RemoteConfig.bGetAds = true;
						} else {
							Log.i("Soma", "soma load ads fail");
							// Rotates to the next source inline, like nextAds, but only drops the
							// view reference and clears rlAds instead of calling destroyAds.
							if (!RemoteConfig.bGetAds) {
								RemoteConfig.ads_count++;
								RemoteConfig.setAds();
								adView = null;
								if (rlAds != null) {
									rlAds.removeAllViews();
								}
								showAds();
							}

						}
					}
				});

				((SomaView) adView).getAdSettings().setAdspaceId(Integer.parseInt(ads_id));
				// publisher id
				((SomaView) adView).getAdSettings().setPublisherId(0);
				// set ads type returned
				((SomaView) adView).getAdSettings().setAdType(AdType.ALL);
				// load ads
				((SomaView) adView).asyncLoadNewBanner();
				// set auto load ads
				((SomaView) adView).setAutoReloadEnabled(true);

				// The view is added after its settings and the first load request have been made.
				rlAds.addView(adView);
			}
			else if(ads_source.equals("mdc")){
				WebView adsWebView = new WebView(this);
				adsWebView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings setting = adsWebView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setLoadsImagesAutomatically(true);
				setting.setDefaultTextEncodingName("utf-8");
				adsWebView.setWebViewClient(new WebClient());
				adsWebView.loadUrl(ads_id);
				rlAds.addView(adsWebView);
				// The web banner stays hidden like the others until playback turns rlAds visible.
				rlAds.setVisibility(View.GONE);
			}

			try {
				// The ad view sits at index 0, and a second child left from an earlier call is
				// removed before ivClose is added. This is needed because addView throws
				// IllegalStateException while ivClose still has a parent.
				if (rlAds.getChildCount() > 1) {
					rlAds.removeViewAt(1);
				}

				rlAds.addView(ivClose);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing until an ad source is known, and never hides for the "leadbolt" source.
	 * Otherwise a visible banner fades out.
	 */
	private void hideAds() {
		String ads_source = RemoteConfig.getAdsSource();
		if (ads_source != null) {
			if (ads_source.equals("leadbolt")) {
				return;
			}
			if (rlAds != null && rlAds.getVisibility() != View.GONE) {
				rlAds.setAnimation(AnimationManager.fadeOutAnimation(this));
				rlAds.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rotates only while no ad has loaded yet: it advances ads_count, lets RemoteConfig pick the
	 * next source, releases the current view and builds the new one.
	 */
	private void nextAds() {
		if (!RemoteConfig.bGetAds) {
			RemoteConfig.ads_count++;
			RemoteConfig.setAds();
			destroyAds();
			showAds();
		}
	}

	/**
	 * Only two of the banner types have a release call; adView is set to null whenever it was set,
	 * and any exception is logged.
	 */
	private void destroyAds() {
		try {
			if (adView != null) {

				if (adView instanceof com.google.ads.AdView) {
					((com.google.ads.AdView) adView).destroy();
				}
				if (adView instanceof com.adsdk.sdk.banner.AdView) {
					((com.adsdk.sdk.banner.AdView) adView).release();
				}

				adView = null;
			}
			if (managerMobfoxAds != null) {
				managerMobfoxAds.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onclickItemUpgrade(UpgradeObject obj) {
		// MOBI_CARD and REDEEM_CODE open their own entry pages; any other type does nothing.
		switch (obj.getType()) {
		case MOBI_CARD:
			vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
			vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
			showMobiCardView();
			break;
		case REDEEM_CODE:
			vfContentMenu.setInAnimation(AnimationManager.inFromRightAnimation());
			vfContentMenu.setOutAnimation(AnimationManager.outToLeftAnimation());
			showRedeemCodeView();
			break;

		default:
			break;
		}
	}

	@Override
	public void upgradeWithMobicard(final String typeCard, final String cardNumber, final String serialCard, final String email) {
		// The field order typeCard, cardNumber, serialCard, email is the order the task receives;
		// the result comes back to oncompleteData as UPGRADE_VIA_MOBICARD.
		String params[] = { typeCard, cardNumber, serialCard, email };
		DataAsynctask.getInstance().executeCommand(this, this, COMMAND.UPGRADE_VIA_MOBICARD, params);
	}

	@Override
	public void upgradeWithRedeemCode(final String code, final String email) {
		// The result comes back to oncompleteData as UPGRADE_VIA_REDEEMCODE, as an Integer code.
		String params[] = { code, email };
		DataAsynctask.getInstance().executeCommand(this, this, COMMAND.UPGRADE_VIA_REDEEMCODE, params);
	}

	@Override
	public void onclickBackUpgrade() {
		vfContentMenu.setInAnimation(AnimationManager.inFromLeftAnimation());
		vfContentMenu.setOutAnimation(AnimationManager.outToRightAnimation());
		showUpgradeProView();

	}

	/**
	 * Keeps link navigation inside the ad WebView by loading the URL there and returning true to
	 * mark it handled.
	 */
	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Circle outline with a 3 px stroke in opaque pink.
	 */
	private void addCircleRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(3f);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 222, 92, 143));
		CircleRenderer circleRenderer = new CircleRenderer(paint, true);
		visualizerView.addRenderer(circleRenderer);
	}

	/**
	 * Line renderer with two paints: a 1 px translucent blue base line and a 3 px mostly opaque
	 * white flash line.
	 */
	private void addLineRenderer() {
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.argb(88, 0, 128, 255));
		Paint lineFlashPaint = new Paint();
		lineFlashPaint.setStrokeWidth(3f);
		lineFlashPaint.setAntiAlias(true);
		lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
		LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, true);
		visualizerView.addRenderer(lineRenderer);
	}

	/**
	 * The renderer added in onPrepared: green bars with a 12 px stroke at alpha 200.
	 */
	private void addBarGraphRenderers() {
		Paint paint = new Paint();
		paint.setStrokeWidth(12f);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(200, 128, 198, 41));
		BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(4, paint, false);
		visualizerView.addRenderer(barGraphRendererBottom);
	}

	/**
	 * Circle bars with an 8 px stroke in opaque pink, drawn with LIGHTEN blending so overlapping
	 * bars keep the brighter pixel.
	 */
	private void addCircleBarRenderer() {
		Paint paint = new Paint();
		paint.setStrokeWidth(8f);
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		paint.setColor(Color.argb(255, 222, 92, 143));

		CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, 32, true);
		visualizerView.addRenderer(circleBarRenderer);
	}

	@Override
	public void onchangeSeekBar(int progress) {
		// Seeks only while the MediaPlayer is playing; progress is in milliseconds, matching the
		// seek bar's range set in onPrepared.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(progress);
		}

	}

	@Override
	public void onclickBackIdle() {
		showMainLayout();

	}

	@Override
	public void onclickPrev() {
		// Gets the neighbouring channel from DataManager and plays it by the same path as tapping
		// a list item.
		if (mCurrentChannel != null) {
			Channel prevChannel = DataManager.getInstance().getPrevChannel(mCurrentChannel);
			onclickChannelItem(prevChannel);
		}
	}

	@Override
	public void onclickNext() {
		if (mCurrentChannel != null) {
			Channel nextChannel = DataManager.getInstance().getNextChannel(mCurrentChannel);
			onclickChannelItem(nextChannel);
		}
	}

	@Override
	public void onlanguageChange() {
		// OK closes the activity and releases the MediaPlayer; Later keeps it open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LanguageManager.getInstance().getValue("_T_TITLE_DIALOG_LANGUAGE_CHANGE"));
		builder.setMessage(LanguageManager.getInstance().getValue("_T_MESSAGE_DIALOG_LANGUAGE_CHANGE"));
		builder.setPositiveButton(LanguageManager.getInstance().getValue("_T_DIALOG_OK"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				stopMediaPlayer();
			}
		});
		builder.setNegativeButton(LanguageManager.getInstance().getValue("_T_DIALOG_LATER"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	@Override
	public void onScreenOnChange() {
		// Re-applies the keep-screen-on window flag from the current setting, the same test
		// onCreate runs.
		if (RadioData.getInstance().bScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void shareAppToFacebook() {
		// Creates the MyFacebook helper once, sets the app's store link as the post text, then
		// logs in and posts.
		if (myFacebook == null) {
			myFacebook = new MyFacebook(this);
		}
		myFacebook.messageToPost = "https://play.google.com/store/apps/details?id=" + ResourceManager.getInstance().packageName;
		myFacebook.loginAndPostToWall();

	}

	@Override
	public void onRandomBackground() {
		// Picks one of the five backgrounds the same way showIdleLayout does, but only while the
		// idle layout exists.
		if (idleLayout != null) {
			int idBg = arrIdBg[Utils.getRandomNumber(0, arrIdBg.length - 1, new Random())];
			idleLayout.randomBg(idBg);
		}

	}

}
