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

import com.synerex.radio.data.Constants;
import com.synerex.radio.delegate.ISetting;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class AboutLayout extends RelativeLayout implements View.OnClickListener{

	/**
	 * View ids set with setId; the RelativeLayout rules below find siblings by these values, and
	 * onClick switches on BTN_BACK_ID.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int IV_ICON_ID = 3;
	private final int TV_ABOUT_ID = 4;
	private final int TV_APPNAME_ID = 5;

	//context
	private Context mContext;
	//header
	private Button btnBack;
	private TextView tvTitle;
	//content
	private ImageView icIcon;
	private TextView tvAbout;
	private TextView tvAppname;
	private ImageView ivLogo;
	//delegate
	private ISetting delegate;

	/**
	 * The delegate must be non-null, or a tap on back throws a NullPointerException in onClick.
	 */
	public AboutLayout(Context context, ISetting delegate) {
		super(context);
		mContext = context;
		this.delegate = delegate;

		// Runs first so that icIcon and tvAppname exist before the switch and setText below use
		// them.
		initUI();

		// launcher icon for the radio edition
		switch (RadioData.getInstance().versionRadio) {
		// Any other edition value falls to default and leaves the icon without a background image.
		case Constants.RADIO_THAI:
			icIcon.setBackgroundResource(R.drawable.ic_launcher_thai);
			break;
		case Constants.RADIO_VIET:
			icIcon.setBackgroundResource(R.drawable.ic_launcher_viet);
			break;
		case Constants.RADIO_US:
			icIcon.setBackgroundResource(R.drawable.ic_launcher_us);
			break;
		default:
			break;
		}
		// A keyState of 0 appends " Pro" to the app name; any other value shows the plain name.
		tvAppname.setText(RadioData.getInstance().keyState == 0 ? ResourceManager.getInstance().appName + " Pro" : ResourceManager.getInstance().appName);
	}

	/**
	 * Widths use integer division: with a 720 px wide screen the panel is 720*5/6 = 600 px wide.
	 */
	private void initUI() {
		//this
		setBackgroundColor(Color.parseColor("#2f2f36"));
		// Height is the screen minus the status bar, for example 1280 - 50 = 1230 px.
		LayoutParams lpAboutLayout = new LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpAboutLayout);

		//rl header
		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		// The header is a tenth of the screen height, 128 px on a 1280 px screen; rlContent
		// subtracts this same value.
		LayoutParams lpRlHeader = new LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight/10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);

		//btn back
		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		// Text size is screenWidth/24 pixels converted to sp, so 30 px on a 720 px screen.
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		LayoutParams lpBtnBack = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		//tv title
		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_ABOUT"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/16));
		LayoutParams lpTvTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF works here only because btnBack and tvTitle share rlHeader as parent and
		// btnBack was given its id above.
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		//rl content
		RelativeLayout rlContent = new RelativeLayout(mContext);
		// Fills the space under the header: 1280 - 50 - 128 = 1102 px in the example above.
		LayoutParams lpRlContent = new LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight - ResourceManager.getInstance().screenHeight/10);
		// BELOW depends on rlHeader having RL_HEADER_ID, since both are direct children of this
		// layout.
		lpRlContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		rlContent.setLayoutParams(lpRlContent);
		addView(rlContent);

		//tv appname
		tvAppname = new TextView(mContext);
		tvAppname.setId(TV_APPNAME_ID);
		tvAppname.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvAppname.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		// Adds 0.4 px to each line and then scales line height by 1.2.
		tvAppname.setLineSpacing(0.4f, 1.2f);
		tvAppname.setTextColor(Color.parseColor("#ffffff"));
		tvAppname.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/12));
		tvAppname.setGravity(Gravity.CENTER);
		tvAppname.setPadding(ResourceManager.getInstance().screenWidth/30, 0, ResourceManager.getInstance().screenWidth/30, 0);
		LayoutParams lptvAppname = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lptvAppname.topMargin = ResourceManager.getInstance().screenWidth/24;
		tvAppname.setLayoutParams(lptvAppname);
		rlContent.addView(tvAppname);

		//ic icon
		icIcon = new ImageView(mContext);
		icIcon.setId(IV_ICON_ID);
		LayoutParams lpIcIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpIcIcon.topMargin = ResourceManager.getInstance().screenWidth/24;
		lpIcIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Chains the content vertically: name, then icon beneath it, then tvAbout beneath the
		// icon.
		lpIcIcon.addRule(RelativeLayout.BELOW, TV_APPNAME_ID);
		icIcon.setLayoutParams(lpIcIcon);
		rlContent.addView(icIcon);

		//tv about layout
		tvAbout = new TextView(mContext);
		tvAbout.setId(TV_ABOUT_ID);
		tvAbout.setText(new StringBuilder()
		.append(LanguageManager.getInstance().getValue("_T_ABOUT_VERSION")).append(" ").append(RadioData.getInstance().appversion).append("\n")
		.append(LanguageManager.getInstance().getValue("_T_ABOUT_COPYRIGHT")).append("\n")
		.append(LanguageManager.getInstance().getValue("_T_ABOUT_WEBSITE")).append("\n")
		.append(LanguageManager.getInstance().getValue("_T_ABOUT_EMAIL")).toString());
		tvAbout.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		tvAbout.setShadowLayer(2, 0, 2, Color.parseColor("#000000"));
		tvAbout.setLineSpacing(0.4f, 1.2f);
		tvAbout.setTextColor(Color.parseColor("#ffffff"));
		tvAbout.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/22));
		tvAbout.setGravity(Gravity.CENTER);
		tvAbout.setPadding(ResourceManager.getInstance().screenWidth/30, 0, ResourceManager.getInstance().screenWidth/30, 0);
		LayoutParams lptvAbout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lptvAbout.addRule(RelativeLayout.BELOW, IV_ICON_ID);
		lptvAbout.topMargin = ResourceManager.getInstance().screenWidth/24;
		tvAbout.setLayoutParams(lptvAbout);
		rlContent.addView(tvAbout);

		ivLogo = new ImageView(mContext);
		ivLogo.setBackgroundColor(Color.TRANSPARENT);
		ivLogo.setImageResource(R.drawable.ic_ppclink);
		// Width is 4.3 times the height: 1280/16 = 80 px high gives (int)(80*4.3) = 344 px wide.
		LayoutParams lpivLogo = new LayoutParams((int)((ResourceManager.getInstance().screenHeight/16)*4.3), ResourceManager.getInstance().screenHeight/16);
		lpivLogo.topMargin = ResourceManager.getInstance().screenWidth/24;
		lpivLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Pinned to the bottom of rlContent, independent of the stacked text above it.
		lpivLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpivLogo.bottomMargin = ResourceManager.getInstance().screenWidth/24;
		ivLogo.setLayoutParams(lpivLogo);
		rlContent.addView(ivLogo);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button's id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
		default:
			break;
		}
	}
}
