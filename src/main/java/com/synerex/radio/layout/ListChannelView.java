/*
 * Shows a side panel with a header and a ListView of the channels in DataManager's
 * arrCategoryChannels; tapping a row passes that Channel to the IListChannel delegate. The search
 * button swaps the header for a search bar. Every edit to its text filters the shared list through
 * Utils.doMySearch into a fresh adapter, and an empty field puts the full-list adapter back. All
 * sizes are fractions of ResourceManager's screen dimensions, so those must be set before
 * construction. notifyAdapterChange rebuilds the full-list adapter after the shared list changes.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.adapter.ListChannelAdapter;
import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IListChannel;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

/**
 * One onClick handler serves all four buttons and tells them apart by the view ids assigned in
 * initUI.
 */
public class ListChannelView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Adapter over the whole channel list; search results never go in here, so this is what
	 * getAdapter returns and what is restored when the search text is emptied.
	 */
	private ListChannelAdapter adapter;
	/**
	 * Replaced on every text change with an adapter over that change's search results.
	 */
	private ListChannelAdapter tmpAdapter;

	private RelativeLayout rlHeader;
	private TextView tvTitle;
	private Button btnBack;
	private Button btnSearch;

	private RelativeLayout rlSearch;
	private EditText edtSearch;
	private Button btnCancel;
	private Button btnCrossX;

	private ListView lvChannel;

	// Define Constants
	private final int BTN_BACK_ID = 1;
	/**
	 * These ids are set on views so the RIGHT_OF and LEFT_OF rules can point at siblings. As final
	 * fields with constant initialisers they are compile-time constants, which the switch in
	 * onClick needs for its case labels.
	 */
	private final int RL_HEADER_ID = 2;
	private final int BTN_SEARCH_ID = 3;
	private final int RL_SEARCH_ID = 4;
	private final int BTN_CANCEL_ID = 5;
	private final int BTN_CROSS_X_ID = 6;
	private Context mContext;

	private IListChannel delegate;

	/**
	 * initUI must run first because it creates lvChannel, which the adapter and click listener are
	 * attached to right after.
	 */
	public ListChannelView(Context context, IListChannel inputDelegate) {
		super(context);
		mContext = context;
		delegate = inputDelegate;
		initUI();
		// Rows are 5/6 of the screen wide and 1/10 of it tall: on a 1080x1920 screen that is 900
		// by 192 pixels.
		adapter = new ListChannelAdapter(mContext, ResourceManager
				.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10,
				DataManager.getInstance().arrCategoryChannels);
		lvChannel.setAdapter(adapter);
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Reads the item through parent rather than the adapter field, so a tap on a
				// filtered list yields the channel from the search results.
				Channel c = (Channel) parent.getItemAtPosition(position);
				delegate.onclickChannelItem(c);
			}
		});
	}

	/**
	 * While a search is shown this is not the adapter installed on the list.
	 */
	public ListChannelAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * The title marquee scrolls only while the view is selected, which initUI sets once.
	 */
	public void setTitle(String txt) {
		tvTitle.setText(txt);
	}

	/**
	 * Builds the header, the list and the hidden search bar; views are added in this order, so
	 * later ones draw on top.
	 */
	private void initUI() {

		// Panel height leaves out the status bar: 1920 minus a 72-pixel bar gives 1848.
		RelativeLayout.LayoutParams lpListChannel = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpListChannel);

		rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);

		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		btnSearch = new Button(mContext);
		btnSearch.setId(BTN_SEARCH_ID);
		btnSearch.setBackgroundResource(R.drawable.button_header_search_state);
		RelativeLayout.LayoutParams lpbtnSearch = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenHeight / 16, ResourceManager
						.getInstance().screenHeight / 16);
		lpbtnSearch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnSearch.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnSearch.addRule(RelativeLayout.CENTER_VERTICAL);
		btnSearch.setLayoutParams(lpbtnSearch);
		rlHeader.addView(btnSearch);
		btnSearch.setOnClickListener(this);

		tvTitle = new TextView(mContext);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// Marquee ellipsizing only animates a selected TextView, so selection is forced on here.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// No LEFT_OF rule limits the title, so this right padding of a quarter of the width keeps
		// scrolling text clear of the right-aligned search button.
		tvTitle.setPadding(0, 0,
				ResourceManager.getInstance().screenWidth / 4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// Needs btnBack's id to be set before layout so the title sits just after the back button.
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		lvChannel = new ListView(mContext);
		lvChannel.setFocusableInTouchMode(false);
		lvChannel.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvChannel.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
		lvChannel.setDividerHeight(2);
		// The list fills the space under the header: 1920 * 9 / 10 - 72 = 1656, and 1656 plus the
		// 192-pixel header gives the 1848-pixel panel.
		RelativeLayout.LayoutParams lpLvChannel = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight * 9 / 10 - ResourceManager.getInstance().statusbarHeight);
		lpLvChannel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvChannel.setLayoutParams(lpLvChannel);
		addView(lvChannel);

		// SEARCH
		rlSearch = new RelativeLayout(mContext);
		rlSearch.setPadding(ResourceManager.getInstance().screenWidth / 48, 0,
				0, 0);
		rlSearch.setId(RL_SEARCH_ID);
		rlSearch.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lprlSearch = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10);
		rlSearch.setLayoutParams(lprlSearch);
		addView(rlSearch);
		rlSearch.setVisibility(View.GONE);

		btnCancel = new Button(mContext);
		btnCancel.setId(BTN_CANCEL_ID);
		btnCancel.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_CANCEL_CHANNEL"));
		btnCancel.setBackgroundResource(R.drawable.button_type_header_state);
		btnCancel.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnCancel.setTextColor(Color.WHITE);
		btnCancel.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpbtnCancel = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpbtnCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnCancel.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnCancel.addRule(RelativeLayout.CENTER_VERTICAL);
		btnCancel.setLayoutParams(lpbtnCancel);
		rlSearch.addView(btnCancel);
		btnCancel.setOnClickListener(this);

		edtSearch = new EditText(mContext);
		edtSearch.setSingleLine();
		edtSearch.setHint(LanguageManager.getInstance().getValue(
				"_T_EDITTEXT_SEARCH_HINT"));
		// Right padding keeps typed text from running under the cross button that is laid over the
		// field's right end.
		edtSearch
		.setPadding(0, 0, ResourceManager.getInstance().screenHeight / 20, 0);
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtSearch.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSearch.setBackgroundResource(R.drawable.bg_edt_search);
		edtSearch.setHorizontallyScrolling(true);
		edtSearch.setTextColor(Color.parseColor("#ffffff"));
		edtSearch.setTextSize(
				Utils.pixelsToSp(mContext,
						ResourceManager.getInstance().screenWidth / 20));
		edtSearch.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtSearch = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ResourceManager.getInstance().screenHeight / 16);
		lpedtSearch.addRule(RelativeLayout.CENTER_VERTICAL);
		lpedtSearch.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpedtSearch.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		edtSearch.setLayoutParams(lpedtSearch);
		rlSearch.addView(edtSearch);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done closes the keyboard and consumes the event; other actions return false so
				// the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change runs a new search over the full shared list rather than narrowing
				// the previous results.
				ArrayList<Channel> arrRet = Utils.doMySearch(s.toString(),
						DataManager.getInstance().arrCategoryChannels);
				tmpAdapter = new ListChannelAdapter(mContext, ResourceManager
						.getInstance().screenWidth * 5 / 6, ResourceManager
						.getInstance().screenHeight / 10, arrRet);
				lvChannel.setAdapter(tmpAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged has already installed a search adapter for the empty
				// string, and replaces it with the full-list adapter.
				if (s.toString().equalsIgnoreCase("")) {
					lvChannel.setAdapter(adapter);
				}
			}
		});

		btnCrossX = new Button(mContext);
		btnCrossX.setId(BTN_CROSS_X_ID);
		btnCrossX
		.setBackgroundResource(R.drawable.ic_cross_x_edt_search_normal);
		RelativeLayout.LayoutParams lpBtnCrossX = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenHeight / 24, ResourceManager
				.getInstance().screenHeight / 24);
		lpBtnCrossX.addRule(RelativeLayout.CENTER_VERTICAL);
		// Both the cross button and the field are LEFT_OF the cancel button; the cross is added
		// later, so it draws over the field's right end.
		lpBtnCrossX.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpBtnCrossX.rightMargin = ResourceManager.getInstance().screenWidth / 24;
		btnCrossX.setLayoutParams(lpBtnCrossX);
		rlSearch.addView(btnCrossX);
		btnCrossX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every button before the id is checked.
		hideKeyboard();
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBackCategory();
			break;
		case BTN_SEARCH_ID:
			showSearchLayout(true);
			break;
		case BTN_CANCEL_ID:
			showSearchLayout(false);
			hideKeyboard();
			// Clearing the text fires the watcher, which brings back the full-list adapter.
			edtSearch.setText("");
			break;
		case BTN_CROSS_X_ID:
			// Clears the query, and through the watcher the filter, but leaves the search bar
			// open.
			edtSearch.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Each view gets its animation just before its visibility changes; true slides the search bar
	 * in from the right as the header leaves to the left, false reverses both.
	 */
	private void showSearchLayout(boolean bShow) {
		if (bShow) {
			rlSearch.setAnimation(AnimationManager.inFromRightAnimation());
			rlSearch.setVisibility(VISIBLE);
			rlHeader.setAnimation(AnimationManager.outToLeftAnimation());
			rlHeader.setVisibility(GONE);
		} else {
			rlSearch.setAnimation(AnimationManager.outToRightAnimation());
			rlSearch.setVisibility(GONE);
			rlHeader.setAnimation(AnimationManager.inFromLeftAnimation());
			rlHeader.setVisibility(VISIBLE);
		}
	}

	private void hideKeyboard() {
		Utils.hideKeyboard(mContext, edtSearch);
	}

	/**
	 * Builds a new adapter from the current shared list and installs it at once, replacing any
	 * search results shown until the text next changes.
	 */
	public void notifyAdapterChange(){
		adapter = new ListChannelAdapter(mContext, ResourceManager
				.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10,
				DataManager.getInstance().arrCategoryChannels);
		lvChannel.setAdapter(adapter);
	}
}
