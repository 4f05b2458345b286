/*
 * Shows a side panel five sixths of the screen wide. It has a header with a back button and a
 * localized title, above a list of music categories taken from DataManager.arrAllCategoriesMusic.
 * Tapping a row first has DataManager update the music channels for that category, then passes the
 * category to the IListCategory delegate. The back button reports to delegate.onclickBack. The
 * constructor calls initUI before building the adapter because initUI creates the ListView the
 * adapter is attached to.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.adapter.ListCategoryAdapter;
import com.synerex.radio.data.Category;
import com.synerex.radio.delegate.IListCategory;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class ListCategoryMusicRadioView extends RelativeLayout implements
		View.OnClickListener {
	
	private Context mContext;
	private ListCategoryAdapter adapter;

	/**
	 * BTN_BACK_ID serves both click dispatch in onClick and the RIGHT_OF anchor for the title.
	 * RL_HEADER_ID anchors the list BELOW the header.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private IListCategory delegate;

	private Button btnBack;
	private ListView lvCategory;
	private TextView tvTitle;

	public ListCategoryMusicRadioView(Context ctx, IListCategory iListCategory) {
		super(ctx);
		mContext = ctx;
		delegate = iListCategory;
		initUI();

		// Rows are as wide as the panel and a tenth of the screen height, the same as the header.
		// On a 720x1280 screen each row is 600x128 px.
		adapter = new ListCategoryAdapter(
				mContext,
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10,
				DataManager.getInstance().arrAllCategoriesMusic);
		lvCategory.setAdapter(adapter);
		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because the adapter is backed by arrAllCategoriesMusic.
				// DataManager is updated before the delegate is called, so the delegate runs after
				// the category's channels are refreshed.
				Category c = (Category) parent.getItemAtPosition(position);
				DataManager.getInstance().updateChannelMusicInCategory(c);
				delegate.onclickCategoryMusicItem(c);
			}
		});
	}

	private void initUI() {
		// The panel's height leaves out the status bar. For example, a 1280 px screen with a 50 px
		// status bar gives 1230 px.
		RelativeLayout.LayoutParams lpListCategoryMusicRadioView = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpListCategoryMusicRadioView);

		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10);
		rlHeader.setLayoutParams(lpRlHeader);
		this.addView(rlHeader);

		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));

		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		// The back button and the title each take a left margin of a forty-eighth of the screen
		// width, which is 15 px at width 720.
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_MUSIC_RADIO"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The right padding of a quarter of the screen width shrinks the room for the text.
		// setSelected(true) lets the marquee scroll when the localized title does not fit.
		tvTitle.setPadding(0, 0,
				ResourceManager.getInstance().screenWidth / 4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 16));

		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		lvCategory = new ListView(mContext);
		lvCategory.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvCategory.setDivider(mContext.getResources().getDrawable(
				R.drawable.divider_menu));
		// The divider height is a fixed 2 px and does not scale with the screen.
		lvCategory.setDividerHeight(2);
		RelativeLayout.LayoutParams lplvCategory = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight * 9 / 10);
		lplvCategory.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		lvCategory.setLayoutParams(lplvCategory);
		this.addView(lvCategory);
	}

	@Override
	public void onClick(View v) {
		// Only btnBack is registered with this listener, so any other id falls through to default
		// and is ignored.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
		default:
			break;
		}

	}

}
