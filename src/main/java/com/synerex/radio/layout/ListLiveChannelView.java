/*
 * Builds a side panel that lists live radio channels, entirely in code, with every size taken from
 * the screen dimensions held by ResourceManager. A header with back and search buttons sits above
 * a ListView. Tapping search swaps the header for a search bar in the same spot, and the bar
 * filters the channels as the user types. Row taps and the back button are passed to the
 * IListChannel delegate. The adapter for the full list is kept for the panel's lifetime, while a
 * temporary adapter is rebuilt on each text change and dropped when the query is cleared.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
 * One onClick method serves all four buttons, and it tells them apart by the ids set in initUI.
 */
public class ListLiveChannelView extends RelativeLayout implements View.OnClickListener {
	
	private Context mContext;
    private IListChannel delegate;
    /**
     * adapter always holds the full live-channel list built in the constructor; tmpAdapter is
     * replaced on every query change and holds only the filtered matches.
     */
    private ListChannelAdapter adapter, tmpAdapter;
    
	private Button btnBack, btnSearch, btnCancel, btnCrossX;
	private TextView tvTitle;
	private ListView lvChannel;
	
	/**
	 * These ids are given to views through setId so that RelativeLayout rules (RIGHT_OF, LEFT_OF)
	 * and the switch in onClick can refer to them; they are constant variables, which lets them be
	 * used as case labels, and they must stay distinct within this layout.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int BTN_SEARCH_ID = 3;
	private final int RL_SEARCH_ID = 4;
	private final int BTN_CANCEL_ID = 5;
	private final int BTN_CROSS_X_ID = 6;
	
	private RelativeLayout rlSearch, rlHeader;
	private EditText edtSearch;
	
	/**
	 * initUI must run before the adapter is attached, because lvChannel is only created there.
	 */
	public ListLiveChannelView(final Context ctx, final IListChannel iListChannel) {
		super(ctx);
		
		mContext = ctx;
		delegate = iListChannel;
		
		initUI();
		// Rows are 5/6 of the screen width by 1/10 of the screen height, in integer pixels; a
		// 720x1280 screen gives 600x128 rows, since 720*5 is computed before dividing by 6.
		adapter = new ListChannelAdapter(mContext, (ResourceManager.getInstance().screenWidth * 5/6), ResourceManager.getInstance().screenHeight/10,
				DataManager.getInstance().getArrLiveChannel());
        lvChannel.setAdapter(adapter);
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				// The item is read from whichever adapter is set at the moment, so during a search
				// the position maps into the filtered list, not the full one.
				final Channel c = (Channel) parent.getItemAtPosition(position);
				delegate.onclickChannelItem(c);
			}
		});
		
	}
	
	public ListChannelAdapter getAdapter() {
		return adapter;
	}

	private void initUI() {
		// The panel fills the screen height minus the status bar; the header takes screenHeight/10
		// at the top and the list takes screenHeight*9/10 minus the status bar at the bottom, so
		// they stack exactly: with 1280 high and a 50 px bar, 128 + 1102 = 1230.
		LayoutParams lpListChannel = new LayoutParams((ResourceManager.getInstance().screenWidth * 5/6), (ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight));
        this.setLayoutParams(lpListChannel);
        
        rlHeader = new RelativeLayout(mContext);
        rlHeader.setId(RL_HEADER_ID);
        rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
        
        LayoutParams lpRlHeader = new LayoutParams((ResourceManager.getInstance().screenWidth * 5/6), ResourceManager.getInstance().screenHeight/10);
        rlHeader.setLayoutParams(lpRlHeader);
        this.addView(rlHeader);
        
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
        
        btnSearch = new Button(mContext);
        btnSearch.setId(BTN_SEARCH_ID);
        btnSearch.setBackgroundResource(R.drawable.button_header_search_state);
        
        LayoutParams lpbtnSearch = new LayoutParams(ResourceManager.getInstance().screenHeight / 16, ResourceManager.getInstance().screenHeight / 16);
        lpbtnSearch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpbtnSearch.rightMargin = ResourceManager.getInstance().screenWidth / 48;
        lpbtnSearch.addRule(RelativeLayout.CENTER_VERTICAL);
        btnSearch.setLayoutParams(lpbtnSearch);
        rlHeader.addView(btnSearch);
        btnSearch.setOnClickListener(this);
        
        tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_LIVE_RADIO"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// Marquee scrolling only runs while the TextView is selected, so this call is what makes
		// long titles move.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The right padding keeps the title clear of the right side of the header, where the
		// search button is aligned.
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth / 4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 16));
		
		LayoutParams lpTvTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
        
        lvChannel = new ListView(mContext);
        // The list is given the same 5/6 width as the header and is pinned to the bottom, so it
        // begins just below the header's 1/10 band.
        lvChannel.setFocusableInTouchMode(false);
        lvChannel.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvChannel.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
        lvChannel.setDividerHeight(2);
        LayoutParams lpLvChannel = new LayoutParams((ResourceManager.getInstance().screenWidth * 5/6),(ResourceManager.getInstance().screenHeight * 9/10 - ResourceManager.getInstance().statusbarHeight));
        lpLvChannel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lvChannel.setLayoutParams(lpLvChannel);
        this.addView(lvChannel);
        
        // The search bar has the same size as the header and no position rules, so it sits in the
        // same top spot; it starts GONE and is swapped in by showSearchLayout.
        rlSearch = new RelativeLayout(mContext);
        rlSearch.setPadding(ResourceManager.getInstance().screenWidth / 48, 0, 0, 0);
        rlSearch.setId(RL_SEARCH_ID);
        rlSearch.setBackgroundResource(R.drawable.bg_header_list_channel);
        
        LayoutParams lprlSearch = new LayoutParams((ResourceManager.getInstance().screenWidth * 5/6), ResourceManager.getInstance().screenHeight/10);
        rlSearch.setLayoutParams(lprlSearch);
        this.addView(rlSearch);
        rlSearch.setVisibility(View.GONE);
        
        btnCancel = new Button(mContext);
        btnCancel.setId(BTN_CANCEL_ID);
        btnCancel.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_CANCEL_CHANNEL"));
        btnCancel.setBackgroundResource(R.drawable.button_type_header_state);
        btnCancel.setTypeface(ResourceManager.getInstance().tfRobotoBold);
        btnCancel.setTextColor(Color.WHITE);
        btnCancel.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 24));
        
        LayoutParams lpbtnCancel = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
        lpbtnCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpbtnCancel.rightMargin = ResourceManager.getInstance().screenWidth / 48;
        lpbtnCancel.addRule(RelativeLayout.CENTER_VERTICAL);
        btnCancel.setLayoutParams(lpbtnCancel);
        rlSearch.addView(btnCancel);
        btnCancel.setOnClickListener(this);
        
        edtSearch = new EditText(mContext);
        edtSearch.setSingleLine();
        edtSearch.setHint(LanguageManager.getInstance().getValue("_T_EDITTEXT_SEARCH_HINT"));
        // The right padding keeps typed text from running under btnCrossX, which is laid over the
        // right end of this field (both are LEFT_OF the cancel button, and the cross is added
        // later, so it draws on top).
        edtSearch.setPadding(0, 0, ResourceManager.getInstance().screenHeight / 20, 0);
        edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtSearch.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
        edtSearch.setBackgroundResource(R.drawable.bg_edt_search);
        edtSearch.setHorizontallyScrolling(true);
        edtSearch.setTextColor(Color.parseColor("#ffffff"));
		edtSearch.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 20));
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        
        LayoutParams lpedtSearch = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceManager.getInstance().screenHeight / 16);
        lpedtSearch.addRule(RelativeLayout.CENTER_VERTICAL);
        lpedtSearch.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
        lpedtSearch.rightMargin = ResourceManager.getInstance().screenWidth / 48;
        edtSearch.setLayoutParams(lpedtSearch);
        rlSearch.addView(edtSearch);
        // Only the Done action is consumed, after it hides the keyboard; any other action returns
        // false and falls through to default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("hahaha", "onTextChanged");
				// Each keystroke filters the live-channel list held by DataManager and swaps in a
				// fresh adapter, even when the text is empty.
				ArrayList<Channel> arrRet = Utils.doMySearch(s.toString(), DataManager.getInstance().arrLiveChannel);
				tmpAdapter = new ListChannelAdapter(mContext, (ResourceManager.getInstance().screenWidth * 5/6), ResourceManager.getInstance().screenHeight/10, arrRet);
        		lvChannel.setAdapter(tmpAdapter);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// afterTextChanged runs after onTextChanged for the same edit, so when the query
			// becomes empty, the full adapter set here replaces the tmpAdapter that was just
			// installed.
			@Override
			public void afterTextChanged(final Editable s) {
				// An empty query restores the full channel list
				if (s.toString().equalsIgnoreCase("")) {
					lvChannel.setAdapter(adapter);
				}
			}
		});
        
        btnCrossX = new Button(mContext);
        btnCrossX.setId(BTN_CROSS_X_ID);
        btnCrossX.setBackgroundResource(R.drawable.ic_cross_x_edt_search_normal);
        
        // The cross is a square of screenHeight/24, smaller than the screenHeight/16 field height,
        // and sits screenWidth/24 to the left of the cancel button.
        LayoutParams lpBtnCrossX = new LayoutParams(ResourceManager.getInstance().screenHeight / 24, ResourceManager.getInstance().screenHeight / 24);
        lpBtnCrossX.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBtnCrossX.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
        lpBtnCrossX.rightMargin = ResourceManager.getInstance().screenWidth / 24;
        btnCrossX.setLayoutParams(lpBtnCrossX);
        rlSearch.addView(btnCrossX);
        btnCrossX.setOnClickListener(this);
	}

	/**
	 * Each case is matched on the id assigned in initUI; any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
		case BTN_SEARCH_ID:
			showSearchLayout(true);
			break;
		case BTN_CANCEL_ID:
			// Cancel leaves search mode, hides the keyboard, then clears the text; clearing fires
			// the TextWatcher, whose empty-text branch puts the full list back, so leaving search
			// always shows every channel again.
			showSearchLayout(false);
			hideKeyboard();
			edtSearch.setText("");
			break;
		case BTN_CROSS_X_ID:
			// The cross only clears the query: the search bar stays open, and the watcher restores
			// the full list.
			edtSearch.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * true slides the search bar in from the right while the header slides out to the left; false
	 * reverses both; each animation is attached before the visibility change it goes with.
	 */
	private void showSearchLayout(boolean bShow) {
		if (bShow) {
			rlSearch.setAnimation(AnimationManager.inFromRightAnimation());
			rlSearch.setVisibility(View.VISIBLE);
            rlHeader.setAnimation(AnimationManager.outToLeftAnimation());
            rlHeader.setVisibility(View.GONE);
		}
		else {
			rlSearch.setAnimation(AnimationManager.outToRightAnimation());
			rlSearch.setVisibility(View.GONE);
            rlHeader.setAnimation(AnimationManager.inFromLeftAnimation());
            rlHeader.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the search field to Utils.hideKeyboard; it is used both for the Done key and for the
	 * cancel button.
	 */
	private void hideKeyboard() {
		Utils.hideKeyboard(mContext, edtSearch);
	}
}
