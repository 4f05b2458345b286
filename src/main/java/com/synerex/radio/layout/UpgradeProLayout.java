/*
 * Builds, entirely in code, a panel five sixths of the screen wide with a header (back button and
 * title) above a list of upgrade options. The constructor first calls initUI so the ListView
 * exists, then fills the option list and attaches the adapter and item listener. Nothing is
 * decided here. A list tap hands the chosen UpgradeObject to the IUpgrade delegate, and the back
 * button, matched by its view id in onClick, calls the delegate's onclickBack. All sizes are read
 * from the ResourceManager screen metrics at construction time.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.adapter.ListUpgradeTypeAdapter;
import com.synerex.radio.data.UpgradeObject;
import com.synerex.radio.delegate.IUpgrade;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class UpgradeProLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Fixed view ids let the title be placed RIGHT_OF the back button and let onClick pick out the
	 * button. Because they are compile-time constants they can serve as switch case labels, so
	 * they must stay final with literal values.
	 */
	private final int BTN_BACK_ID			 = 1;
	private final int RL_HEADER_ID			 = 2;
	
	private Context mContext;
	private Button btnBack;
	private TextView tvTitle;
	private ListView lvUpgrade;
	
	private ListUpgradeTypeAdapter adapter;
	private ArrayList<UpgradeObject> arrUpgradeObjects;
	
	private IUpgrade delegate;
	
	public UpgradeProLayout(Context ctx, IUpgrade upgrade) {
		super(ctx);
		mContext = ctx;
		delegate = upgrade;
		initUI();
		
		arrUpgradeObjects = new ArrayList<UpgradeObject>();
		
		// The MOBI_CARD option is added only when RadioData's versionRadio is 0, and it is added
		// before the redeem-code option so it heads the list. The redeem-code option is always
		// present, so the list has one or two rows.
		if (RadioData.getInstance().versionRadio == 0) {
			arrUpgradeObjects.add(new UpgradeObject(UpgradeObject.UPGRADE.MOBI_CARD, R.drawable.ic_menu_about, LanguageManager.getInstance().getValue("_T_UPGRADE_VIA_MOBICARD"), R.drawable.ic_right));
		}
		
		arrUpgradeObjects.add(new UpgradeObject(UpgradeObject.UPGRADE.REDEEM_CODE, R.drawable.ic_redeem_code, LanguageManager.getInstance().getValue("_T_UPGRADE_VIA_REDEEMCODE"), R.drawable.ic_right));
		
		// Each row gets the panel width and a tenth of the screen height, which is the same height
		// as the header.
		adapter = new ListUpgradeTypeAdapter(mContext, ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10, arrUpgradeObjects);
		lvUpgrade.setAdapter(adapter);
		
		lvUpgrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list that was clicked.
				UpgradeObject obj = (UpgradeObject) parent.getItemAtPosition(position);
				
				// The delegate receives the tapped UpgradeObject unchanged; no handling of the
				// choice happens in this class.
				delegate.onclickItemUpgrade(obj);
			}
		});
	}

	private void initUI() {
		setBackgroundColor(Color.parseColor("#2f2f36"));
		
		// The height leaves out the status bar. For a 1080x1920 screen with a 75px bar, the panel
		// is 900 by 1845.
		LayoutParams lpUpgradeProLayout = new LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpUpgradeProLayout);
		
		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		LayoutParams lpRlHeader = new LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);
		
		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 24));
		LayoutParams lpBtnBack = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);
		
		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_UPGRADE"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// Selecting the single-line title is what lets the MARQUEE ellipsize scroll a long title.
		// The right padding of a quarter screen width adds empty space after the text.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth / 4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 16));
		LayoutParams lpTvTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
		
		lvUpgrade = new ListView(mContext);
		lvUpgrade.setFocusableInTouchMode(false);
		lvUpgrade.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvUpgrade.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
		// Divider height is in pixels, so it stays 2px whatever the screen density.
		lvUpgrade.setDividerHeight(2);
		// Header height plus this list height fills the panel: with the figures above, 192 + (1728
		// - 75) = 1845. Bottom alignment puts the list directly under the header without a BELOW
		// rule.
		LayoutParams lplvUpgrade = new LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, (ResourceManager.getInstance().screenHeight * 9 / 10 - ResourceManager.getInstance().statusbarHeight));
		lplvUpgrade.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvUpgrade.setLayoutParams(lplvUpgrade);
		addView(lvUpgrade);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;

		default:
			break;
		}
	}

}
