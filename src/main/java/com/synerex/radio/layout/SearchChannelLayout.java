/*
 * Builds, in code, a channel search screen: a header with a back button and scrolling title, a
 * search row with a text field and a clear button, and a channel list below. The list starts on an
 * adapter over DataManager's full channel list. Every text change runs Utils.doMySearch over that
 * same full list and swaps in a new adapter holding the results. When the text becomes empty, the
 * full-list adapter is put back. Back clicks and item picks go to the ISearch delegate. The clear
 * button only empties the field, and the watcher turns that into a return to the full list.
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

import com.synerex.radio.adapter.ListFavoriteChannelAdapter;
import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.ISearch;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class SearchChannelLayout extends RelativeLayout implements
		View.OnClickListener {
	private Context mContext;
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int RL_SEARCH_ID = 3;
	private final int BTN_CROSS_X_ID = 4;
	/**
	 * adapter always wraps the full channel list and is reused. tmpAdapter is replaced with a new
	 * instance on every text change.
	 */
	private ListFavoriteChannelAdapter adapter, tmpAdapter;
	private Button btnBack;
	private TextView tvTitle;
	private EditText edtSearch;
	private Button btnCrossX;
	private ListView lvChannel;

	// For delegate
	private ISearch delegate;

	public SearchChannelLayout(Context context, ISearch searchDelegate) {
		super(context);
		mContext = context;
		delegate = searchDelegate;
		initUI();

		// Created only after initUI, because lvChannel does not exist until initUI runs. The text
		// watcher set up in initUI also reads this field, but it only fires on edits made after
		// construction.
		adapter = new ListFavoriteChannelAdapter(mContext,
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10,
				DataManager.getInstance().arrAllChannel);
		lvChannel.setAdapter(adapter);

		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the AdapterView passed in, not the field. This way the position maps to
				// whichever list, full or filtered, is currently shown.
				Channel c = (Channel) parent.getItemAtPosition(position);
				delegate.onclickChannelItem(c);
				hideKeyboard();
			}
		});
	}

	private void initUI() {
		this.setBackgroundColor(Color.parseColor("#2f2f36"));
		RelativeLayout.LayoutParams lpSearchChannel = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpSearchChannel);

		/*
		 * Header
		 */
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
		btnBack.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue(
				"_T_MENU_SEARCH_RADIO"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth / 4,
				0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		/*
		 * Body
		 */
		RelativeLayout rlContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight
						- ResourceManager.getInstance().screenHeight / 10);
		lpRlContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		rlContent.setLayoutParams(lpRlContent);
		this.addView(rlContent);

		RelativeLayout rlSearch = new RelativeLayout(mContext);
		rlSearch.setPadding(ResourceManager.getInstance().screenWidth / 48,
				ResourceManager.getInstance().screenWidth / 48,
				ResourceManager.getInstance().screenWidth / 48,
				ResourceManager.getInstance().screenWidth / 48);
		rlSearch.setId(RL_SEARCH_ID);
		RelativeLayout.LayoutParams lprlSearch = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ResourceManager.getInstance().screenHeight / 10);
		rlSearch.setLayoutParams(lprlSearch);
		rlContent.addView(rlSearch);

		edtSearch = new EditText(mContext);
		edtSearch.setSingleLine();
		edtSearch.setHint(LanguageManager.getInstance().getValue(
				"_T_EDITTEXT_SEARCH_HINT"));
		// The right padding keeps typed text from running under the clear button, which sits over
		// the right end of the field in the same row.
		edtSearch.setPadding(0, 0,
				ResourceManager.getInstance().screenHeight / 20, 0);
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtSearch.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSearch.setBackgroundResource(R.drawable.bg_edt_search);
		edtSearch.setHorizontallyScrolling(true);
		edtSearch.setTextColor(Color.parseColor("#ffffff"));
		edtSearch.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 20));
		edtSearch.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtSearch = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpedtSearch.addRule(RelativeLayout.CENTER_IN_PARENT);
		edtSearch.setLayoutParams(lpedtSearch);
		rlSearch.addView(edtSearch);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each search starts from the full list, not from the previous results, so
				// deleting characters widens the matches again. A new adapter is built on every
				// change rather than filtering one in place.
				ArrayList<Channel> arrRet = Utils.doMySearch(s.toString(),
						DataManager.getInstance().arrAllChannel);
				tmpAdapter = new ListFavoriteChannelAdapter(mContext,
						ResourceManager.getInstance().screenWidth * 5 / 6,
						ResourceManager.getInstance().screenHeight / 10, arrRet);
				lvChannel.setAdapter(tmpAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the field is emptied, onTextChanged has already set a search-result
				// adapter. This puts the shared full-list adapter back, so an empty search shows
				// every channel.
				if (s.toString().equalsIgnoreCase("")) {
					lvChannel.setAdapter(adapter);
				}
			}
		});

		btnCrossX = new Button(mContext);
		btnCrossX.setId(BTN_CROSS_X_ID);
		btnCrossX.setBackgroundResource(R.drawable.ic_cross_x_edt_search_normal);
		RelativeLayout.LayoutParams lpBtnCrossX = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenHeight / 24,
				ResourceManager.getInstance().screenHeight / 24);
		lpBtnCrossX.addRule(RelativeLayout.CENTER_VERTICAL);
		lpBtnCrossX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpBtnCrossX.rightMargin = ResourceManager.getInstance().screenWidth / 42;
		btnCrossX.setLayoutParams(lpBtnCrossX);
		// Added after edtSearch, so it is drawn on top of the field's right end.
		rlSearch.addView(btnCrossX);
		btnCrossX.setOnClickListener(this);

		lvChannel = new ListView(mContext);
		lvChannel.setFocusableInTouchMode(false);
		lvChannel.setDivider(mContext.getResources().getDrawable(
				R.drawable.divider_menu));
		lvChannel.setDividerHeight(2);
		// The height is the body height minus the search row: screen height minus status bar minus
		// two tenths of the screen height. For example, a 1000 px screen with a 50 px status bar
		// gives 800 - 50 = 750 px, which equals the 850 px body less the 100 px search row.
		RelativeLayout.LayoutParams lpLvChannel = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight * 4 / 5
						- ResourceManager.getInstance().statusbarHeight);
		lpLvChannel.addRule(RelativeLayout.BELOW, RL_SEARCH_ID);
		lvChannel.setLayoutParams(lpLvChannel);
		rlContent.addView(lvChannel);
	}

	@Override
	public void onClick(View v) {
		// Only the back and clear buttons register this listener. Other IDs do nothing.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
		case BTN_CROSS_X_ID:
			// Clearing goes through the text watcher, which restores the full list. The keyboard
			// is left as it is.
			edtSearch.setText("");
			break;
		}
	}

	private void hideKeyboard() {
		// Called when DONE is pressed and after an item is picked.
		Utils.hideKeyboard(mContext, edtSearch);
	}
}
