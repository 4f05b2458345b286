/*
 * Builds a settings panel entirely in code. It reads its starting values from the RadioData
 * singleton and writes each user change back to it. The constructor calls initUI to create a
 * header with a back button and a scrolling column of rows: connection timeout, language choice, a
 * spectrum toggle and a screen-on toggle. It then seeds those controls, and only after that
 * attaches the change listeners. Clicks go through onClick, which sends the back button to the
 * ISetting delegate and the timeout button to a reused PopupSelectTimer; the popup returns its
 * choice through onChangeTimeout.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.synerex.radio.delegate.IPopupTimer;
import com.synerex.radio.delegate.ISetting;
import com.synerex.radio.popup.PopupSelectTimer;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class SettingLayout extends RelativeLayout implements View.OnClickListener, IPopupTimer {
	/**
	 * View ids given to children with setId. RelativeLayout rules such as RIGHT_OF and BELOW find
	 * siblings by these values, and onClick switches on them, so each must stay distinct within
	 * this panel. Because they are final with constant initializers, they count as constant
	 * expressions and can serve as case labels.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int TV_CONNECT_TIMEOUT_ID = 3;
	private final int BTN_CONNECT_TIMEOUT_ID = 4;
	private final int RL_CONNECT_TIMEOUT = 5;
	private final int TV_LANGUAGE_ID = 6;
	
	private final int RG_LANGUAGE_ID = 7;
	private final int RB_ENGLISH = 8;
	private final int RB_VIET = 9;
	private final int TV_SPECTRUM_ID = 10;
	private final int TV_SPECTRUM_DES_ID = 11;
	private final int TV_SCREEN_ON = 12;
	/**
	 * Host callback for back clicks, language changes and screen-on changes. The listeners call it
	 * directly, so it must not be null.
	 */
	private ISetting delegate;
	private Context mContext;
	
	private TextView tvTitle;
	private Button btnBack;
	private Button btnConnectTimeout;
	private RadioGroup rgLanguage;
	private ToggleButton tgbSpectrum;
	private ToggleButton tgbScreenOn;
	/**
	 * Stays null until the first click on the timeout button, then is kept and reused for later
	 * clicks.
	 */
	private PopupSelectTimer popupSelectTimer;
	
	
	public SettingLayout(Context ctx, ISetting delegate) {
		super(ctx);
		mContext = ctx;
		this.delegate = delegate;
		// Must run first, because it creates tgbSpectrum, tgbScreenOn and rgLanguage, which the
		// following lines use.
		initUI();
		// Initial states are applied before any listener is attached, so seeding the controls
		// neither saves the values again nor fires delegate callbacks.
		tgbSpectrum.setChecked(RadioData.getInstance().bSpectrum);
		tgbScreenOn.setChecked(RadioData.getInstance().bScreenOn);
		// Maps the stored language value to a radio button: 0 selects RB_ENGLISH, 10 selects
		// RB_VIET, and any other value shows RB_ENGLISH without changing what is stored.
		switch (RadioData.getInstance().language) {
		case 0:
			rgLanguage.check(RB_ENGLISH);
			break;
		case 10:
			rgLanguage.check(RB_VIET);
			break;
		default:
			rgLanguage.check(RB_ENGLISH);
			break;
		}
		
		rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reverse of the constructor's mapping, using the ids set in initUI. An
				// unrecognised id saves nothing, but the delegate below is still notified.
				switch (checkedId) {
				case RB_ENGLISH:
					RadioData.getInstance().saveLanguage(0);
					break;
				case RB_VIET:
					RadioData.getInstance().saveLanguage(10);
					break;
				default:
					break;
				}
				// Runs after the save, so the new language value is already stored when the
				// delegate is called.
				delegate.onlanguageChange();
			}
		});
		tgbSpectrum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only stores the flag; unlike the other two listeners, this one does not notify
				// the delegate.
				RadioData.getInstance().saveSpectrum(isChecked);
			}
		});
		tgbScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved before notifying, so the stored flag is already current when
				// onScreenOnChange runs.
				RadioData.getInstance().saveScreenOn(isChecked);
				delegate.onScreenOnChange();
			}
		});
	}
	
	/**
	 * Creates the whole view tree, with every size taken from ResourceManager screen metrics. Any
	 * child named in a RIGHT_OF or BELOW rule must have its id set to the same constant before the
	 * layout pass.
	 */
	private void initUI(){
		setBackgroundColor(Color.parseColor("#2f2f36"));
		// Five sixths of the screen width by the full height minus the status bar. The multiply
		// comes before the integer divide, so a 720 x 1280 screen with a 50 px bar gives 600 x
		// 1230.
		RelativeLayout.LayoutParams lpSettingLayout = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*5/6,
				ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpSettingLayout);
		
		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		// The header is a tenth of the screen height, for example 128 px on a 1280 px screen. Its
		// height is subtracted again when the ScrollView is sized.
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*5/6,
				ResourceManager.getInstance().screenHeight/10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);
		
		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		// The size is worked out in pixels (720/24 = 30) and converted with Utils.pixelsToSp,
		// because TextView.setTextSize(float) expects sp.
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				ResourceManager.getInstance().screenHeight/16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);
		
		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_SETTING"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL );
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// Marquee scrolling only runs while the view is selected or focused, so selecting it here
		// is what makes an over-long title scroll.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TruncateAt.MARQUEE);
		// Right padding of a quarter of the screen width keeps the title text away from the right
		// end of the header.
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth/4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				ResourceManager.getInstance().screenHeight/16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the title to the right of the back button, which depends on btnBack already
		// having BTN_BACK_ID.
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
		
		ScrollView svContent = new ScrollView(mContext);
		// Fills the space left under the header: in the example, 1280 - 50 - 128 = 1102 px.
		RelativeLayout.LayoutParams lpSvContent = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*5/6,
				ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight
		 		- ResourceManager.getInstance().screenHeight/10);
		lpSvContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		svContent.setLayoutParams(lpSvContent);
		addView(svContent);
		
		// A ScrollView holds only one direct child, so all rows go into this container. Its
		// wrapped height is what lets scrolling begin once the rows grow taller than the
		// ScrollView.
		RelativeLayout rlContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlContent.setLayoutParams(lpRlContent);
		svContent.addView(rlContent);
		
		RelativeLayout rlConnectTimeout = new RelativeLayout(mContext);
		rlConnectTimeout.setId(RL_CONNECT_TIMEOUT);
		RelativeLayout.LayoutParams lpRlConnectTimeout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ResourceManager.getInstance().screenHeight/8);
		rlConnectTimeout.setLayoutParams(lpRlConnectTimeout);
		rlContent.addView(rlConnectTimeout);
		
		TextView tvConnectTimeout = new TextView(mContext);
		tvConnectTimeout.setSingleLine(true);
		tvConnectTimeout.setEllipsize(TruncateAt.END);
		tvConnectTimeout.setId(TV_CONNECT_TIMEOUT_ID);
		tvConnectTimeout.setText(LanguageManager.getInstance().getValue("_T_SETTING_CONNECTION_TIMEOUT"));
		tvConnectTimeout.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvConnectTimeout.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvConnectTimeout.setTextColor(Color.parseColor("#ffffff"));
		tvConnectTimeout.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvConnectTimeout.setGravity(Gravity.CENTER_VERTICAL);
		tvConnectTimeout.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		// The label is half the screen width plus a twenty-fourth (720 gives 360 + 30 = 390 px).
		// This leaves the rest of the row for the button that sits to its right.
		RelativeLayout.LayoutParams lptvConnectTimeout = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*3/6
				+ ResourceManager.getInstance().screenWidth/24,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lptvConnectTimeout.addRule(RelativeLayout.CENTER_VERTICAL);
		tvConnectTimeout.setLayoutParams(lptvConnectTimeout);
		rlConnectTimeout.addView(tvConnectTimeout);
		
		btnConnectTimeout = new Button(mContext);
		btnConnectTimeout.setBackgroundResource(R.drawable.bg_button_header_list_channel);
		btnConnectTimeout.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		btnConnectTimeout.setTextColor(Color.parseColor("#ffffff"));
		btnConnectTimeout.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		// Shows the stored timeout followed by the localized seconds word. onChangeTimeout
		// rebuilds the same format after each change.
		btnConnectTimeout.setText(RadioData.getInstance().connectionTimeout + " " +
				LanguageManager.getInstance().getValue("_T_TEXT_SECS"));
		btnConnectTimeout.setId(BTN_CONNECT_TIMEOUT_ID);
		RelativeLayout.LayoutParams lpBtnConnectTimeout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				ResourceManager.getInstance().screenHeight/16);
		lpBtnConnectTimeout.addRule(RelativeLayout.CENTER_VERTICAL);
		lpBtnConnectTimeout.addRule(RelativeLayout.RIGHT_OF, TV_CONNECT_TIMEOUT_ID);
		btnConnectTimeout.setLayoutParams(lpBtnConnectTimeout);
		rlConnectTimeout.addView(btnConnectTimeout);
		btnConnectTimeout.setOnClickListener(this);
		
		View dividerConnectTimeout = new View(mContext);
		dividerConnectTimeout.setBackgroundResource(R.drawable.divider_menu);
		// Two raw pixels tall, not density-scaled.
		RelativeLayout.LayoutParams lpDividerConnectTimeout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				2);
		lpDividerConnectTimeout.addRule(RelativeLayout.BELOW, RL_CONNECT_TIMEOUT);
		dividerConnectTimeout.setLayoutParams(lpDividerConnectTimeout);
		rlContent.addView(dividerConnectTimeout);
		
		TextView tvLanguage = new TextView(mContext);
		tvLanguage.setSingleLine(true);
		tvLanguage.setEllipsize(TruncateAt.END);
		tvLanguage.setId(TV_LANGUAGE_ID);
		tvLanguage.setText(LanguageManager.getInstance().getValue("_T_SETTING_LANGUAGE"));
		tvLanguage.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvLanguage.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvLanguage.setTextColor(Color.parseColor("#ffffff"));
		tvLanguage.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvLanguage.setGravity(Gravity.CENTER_VERTICAL);
		tvLanguage.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		RelativeLayout.LayoutParams lptvLanguage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored below the timeout row itself rather than below the divider. The top margin (30
		// px in the example) leaves room for the divider between them.
		lptvLanguage.addRule(RelativeLayout.BELOW, RL_CONNECT_TIMEOUT);
		lptvLanguage.topMargin = ResourceManager.getInstance().screenWidth/24;
		tvLanguage.setLayoutParams(lptvLanguage);
		rlContent.addView(tvLanguage);
		
		rgLanguage = new RadioGroup(mContext);
		rgLanguage.setId(RG_LANGUAGE_ID);
		RelativeLayout.LayoutParams lprgLanguage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lprgLanguage.addRule(RelativeLayout.BELOW, TV_LANGUAGE_ID);
		rgLanguage.setLayoutParams(lprgLanguage);
		rlContent.addView(rgLanguage);
		
		// RadioGroup stacks its children vertically by default. The ids set on these buttons are
		// the ones checked by the constructor and matched by its listener.
		RadioButton rbEnglish = new RadioButton(mContext);
		rbEnglish.setId(RB_ENGLISH);
		// The label comes from Lang_List index 0, which matches the stored language value 0.
		rbEnglish.setText(LanguageManager.getInstance().Lang_List[0]);
		rbEnglish.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		rbEnglish.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		rbEnglish.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams lprbEnglish = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rbEnglish.setLayoutParams(lprbEnglish);
		rgLanguage.addView(rbEnglish);
		
		RadioButton rbViet = new RadioButton(mContext);
		rbViet.setId(RB_VIET);
		// The label comes from Lang_List index 10, which matches the stored language value 10.
		rbViet.setText(LanguageManager.getInstance().Lang_List[10]);
		rbViet.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		rbViet.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		rbViet.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams lprbViet = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rbViet.setLayoutParams(lprbViet);
		rgLanguage.addView(rbViet);
		
		View dividerLanguage = new View(mContext);
		dividerLanguage.setBackgroundResource(R.drawable.divider_menu);
		RelativeLayout.LayoutParams lpDividerLanguage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				2);
		lpDividerLanguage.addRule(RelativeLayout.BELOW, RG_LANGUAGE_ID);
		dividerLanguage.setLayoutParams(lpDividerLanguage);
		rlContent.addView(dividerLanguage);
		
		TextView tvSpectrum = new TextView(mContext);
		tvSpectrum.setSingleLine(true);
		tvSpectrum.setEllipsize(TruncateAt.END);
		tvSpectrum.setId(TV_SPECTRUM_ID);
		tvSpectrum.setText(LanguageManager.getInstance().getValue("_T_ENABLE_SPECTRUM"));
		tvSpectrum.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvSpectrum.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvSpectrum.setTextColor(Color.parseColor("#ffffff"));
		tvSpectrum.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvSpectrum.setGravity(Gravity.CENTER_VERTICAL);
		tvSpectrum.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		RelativeLayout.LayoutParams lptvSpectrum = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*3/6
				+ ResourceManager.getInstance().screenWidth/24,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Starts the spectrum block under the language choices, with the same top margin used
		// under the timeout row.
		lptvSpectrum.addRule(RelativeLayout.BELOW, RG_LANGUAGE_ID);
		lptvSpectrum.topMargin = ResourceManager.getInstance().screenWidth/24;
		tvSpectrum.setLayoutParams(lptvSpectrum);
		rlContent.addView(tvSpectrum);
		
		TextView tvSpectrumDes = new TextView(mContext);
		tvSpectrumDes.setSingleLine(true);
		tvSpectrumDes.setEllipsize(TruncateAt.END);
		tvSpectrumDes.setId(TV_SPECTRUM_DES_ID);
		tvSpectrumDes.setText(LanguageManager.getInstance().getValue("_T_SPECTRUM_DES"));
		tvSpectrumDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvSpectrumDes.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvSpectrumDes.setTextColor(Color.parseColor("#ffffff"));
		// Uses a divisor of 22 rather than 20, so the description text is slightly smaller than
		// the row labels.
		tvSpectrumDes.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/22));
		tvSpectrumDes.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lptvSpectrumDes = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*3/6
				+ ResourceManager.getInstance().screenWidth/24,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sits directly under the spectrum label, at the same width, so the toggle on their right
		// keeps clear of both.
		lptvSpectrumDes.addRule(RelativeLayout.BELOW, TV_SPECTRUM_ID);
		tvSpectrumDes.setLayoutParams(lptvSpectrumDes);
		rlContent.addView(tvSpectrumDes);
		
		tgbSpectrum = new ToggleButton(mContext);
		RelativeLayout.LayoutParams lpTgbSpectrum = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
		 		ResourceManager.getInstance().screenHeight/16);
		// Uses the same BELOW anchor and top margin as tvSpectrum, plus RIGHT_OF, so the toggle
		// lines up with the label's row.
		lpTgbSpectrum.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTgbSpectrum.addRule(RelativeLayout.RIGHT_OF, TV_SPECTRUM_ID);
		lpTgbSpectrum.addRule(RelativeLayout.BELOW, RG_LANGUAGE_ID);
		lpTgbSpectrum.topMargin = ResourceManager.getInstance().screenWidth/24;
		tgbSpectrum.setLayoutParams(lpTgbSpectrum);
		rlContent.addView(tgbSpectrum);
		
		View dividerSpectrum = new View(mContext);
		dividerSpectrum.setBackgroundResource(R.drawable.divider_menu);
		RelativeLayout.LayoutParams lpDividerSpectrum = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				2);
		lpDividerSpectrum.addRule(RelativeLayout.BELOW, TV_SPECTRUM_DES_ID);
		// Margin of a twentieth of the width (36 px on a 720 px screen) below the description.
		lpDividerSpectrum.topMargin = ResourceManager.getInstance().screenWidth/20;
		dividerSpectrum.setLayoutParams(lpDividerSpectrum);
		rlContent.addView(dividerSpectrum);
		
		TextView tvScreenOn = new TextView(mContext);
		tvScreenOn.setSingleLine(true);
		tvScreenOn.setEllipsize(TruncateAt.END);
		tvScreenOn.setId(TV_SCREEN_ON);
		tvScreenOn.setText(LanguageManager.getInstance().getValue("_T_SCREEN_ON"));
		tvScreenOn.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvScreenOn.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvScreenOn.setTextColor(Color.parseColor("#ffffff"));
		tvScreenOn.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvScreenOn.setGravity(Gravity.CENTER_VERTICAL);
		tvScreenOn.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		RelativeLayout.LayoutParams lptvScreenOn = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*3/6
				+ ResourceManager.getInstance().screenWidth/24,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lptvScreenOn.addRule(RelativeLayout.BELOW, TV_SPECTRUM_DES_ID);
		// The larger margin (72 px in the example) clears the spectrum divider, which is anchored
		// to the same view with only 36 px.
		lptvScreenOn.topMargin = ResourceManager.getInstance().screenWidth/10;
		tvScreenOn.setLayoutParams(lptvScreenOn);
		rlContent.addView(tvScreenOn);
		
		tgbScreenOn = new ToggleButton(mContext);
		RelativeLayout.LayoutParams lptgbScreenOn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight/16);
		lptgbScreenOn.addRule(RelativeLayout.CENTER_VERTICAL);
		// Same pattern as the spectrum toggle: shared anchor and margin with tvScreenOn, placed to
		// its right.
		lptgbScreenOn.addRule(RelativeLayout.RIGHT_OF, TV_SCREEN_ON);
		lptgbScreenOn.addRule(RelativeLayout.BELOW, TV_SPECTRUM_DES_ID);
		lptgbScreenOn.topMargin = ResourceManager.getInstance().screenWidth/10;
		tgbScreenOn.setLayoutParams(lptgbScreenOn);
		rlContent.addView(tgbScreenOn);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids assigned in initUI; clicks from any other view are ignored.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
			
		case BTN_CONNECT_TIMEOUT_ID:
			// Created once and reused. It receives this panel as its IPopupTimer, so choices come
			// back through onChangeTimeout; the two sizes are a sixth and a half of the screen
			// width.
			if (popupSelectTimer == null) {
				popupSelectTimer = new PopupSelectTimer(mContext,
						ResourceManager.getInstance().screenWidth/6,
						ResourceManager.getInstance().screenWidth/2,
						this);
			}
			popupSelectTimer.show(v);
			break;

		default:
			break;
		}
	}

	@Override
	public void onChangeTimeout(int timeout) {
		// Stores the new value first, then rewrites the button label in the same format used when
		// the panel was built.
		RadioData.getInstance().saveConnectionTimeout(timeout);
		if (btnConnectTimeout != null) {
			btnConnectTimeout.setText(timeout + " " + LanguageManager.getInstance().getValue("_T_TEXT_SECS"));
		}
	}
}
