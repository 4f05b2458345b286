/*
 * Builds, in code, a side panel listing the music channels of the current category: a header with
 * back and search buttons and a title, a channel ListView below it, and a search header that can
 * take the top slot in its place. Both adapters are built from DataManager's arrCategoryChannels;
 * typing in the search field swaps in a filtered adapter, and clearing the field swaps the full
 * one back. Clicks on the back button and on channel rows go out through the IListChannel
 * delegate; the search, cancel and clear buttons only change this view's own state.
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

public class ListChannelMusicView extends RelativeLayout implements View.OnClickListener{
	/**
	 * Hand-set view ids, unique within this layout; onClick dispatches on them and the RIGHT_OF
	 * and LEFT_OF layout rules refer to them, so changing one means changing both uses.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int BTN_SEARCH_ID = 3;
	private final int RL_SEARCH_ID = 4;
	private final int BTN_CANCEL_ID = 5;
	private final int BTN_CROSS_X_ID = 6;
	private Context mContext;
	private IListChannel delegate;
	
	private TextView tvTitle;
	
	private Button btnBack, btnSearch, btnCancel;
	
	private Button btnCrossX;
	
	private ListView lvChannel;
	private RelativeLayout rlHeader, rlSearch;
	private EditText edtSearch;
	/**
	 * Holds the adapter built for the most recent non-empty or empty query; it is rebuilt on every
	 * text change rather than updated.
	 */
	private ListChannelAdapter tmpAdapter;
	/**
	 * Adapter over the full, unfiltered channel list; the one restored when the query becomes
	 * empty.
	 */
	private ListChannelAdapter adapter;
	public ListChannelAdapter getAdapter() {
		return adapter;
	}

	public ListChannelMusicView(Context ctx, IListChannel delegate){
		super(ctx);
		mContext = ctx;
		this.delegate = delegate;
		
		initUI();
		
		// Each row is as wide as the panel (five sixths of the screen) and a tenth of the screen
		// tall, matching the header height.
		adapter = new ListChannelAdapter(mContext, ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10, DataManager.getInstance().arrCategoryChannels);
		this.lvChannel.setAdapter(adapter);
		
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
				// The item is read from the adapter currently attached, so a tap maps to the right
				// channel whether the full or a filtered list is showing.
				Channel c = (Channel)parent.getItemAtPosition(position);
				ListChannelMusicView.this.delegate.onclickChannelItem(c);				
			}
		});
	}
	
	public void setTitle(String txt) {
		this.tvTitle.setText(txt);
	}
	
	private void initUI() {
		// The panel fills the screen height minus the status bar; with screenHeight 1280 and a 50
		// px status bar it is 1230 px tall.
		RelativeLayout.LayoutParams lpListChannel = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpListChannel);
		
		rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		// Header height is a tenth of the screen, e.g. 128 px for 1280; the list below is sized to
		// fill exactly the rest.
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);
		
		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		
		// Text size is given as a pixel fraction of the screen width and converted to sp, so it
		// scales with the screen rather than with font settings.
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);

		btnBack.setLayoutParams(lpBtnBack);
		
		rlHeader.addView(btnBack);	
		
		btnBack.setOnClickListener(this);
		
		btnSearch = new Button(mContext);
		
		btnSearch.setId(BTN_SEARCH_ID);
		btnSearch.setBackgroundResource(R.drawable.button_header_search_state);
		
		RelativeLayout.LayoutParams lpbtnSearch = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenHeight / 16, ResourceManager.getInstance().screenHeight / 16);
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
		// A marquee only scrolls while its TextView is selected, so this is needed for long titles
		// to move.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Keeps a quarter of the screen width free at the title's right end.
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth / 4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
		
		lvChannel = new ListView(mContext);
		lvChannel.setFocusableInTouchMode(false);
		lvChannel.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvChannel.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
		lvChannel.setDividerHeight(2);
		// Height is nine tenths of the screen minus the status bar, e.g. 1152 - 50 = 1102 px;
		// added to the 128 px header it gives the 1230 px panel, so aligning to the bottom places
		// the list just under the header.
		RelativeLayout.LayoutParams lpLvChannel = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight * 9 / 10 - ResourceManager.getInstance().statusbarHeight);
		lpLvChannel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvChannel.setLayoutParams(lpLvChannel);
		addView(lvChannel);
		
		//------------------------------HEADER SEARCH-----------------------------------------
		rlSearch = new RelativeLayout(mContext);
		rlSearch.setPadding(ResourceManager.getInstance().screenWidth / 48, 0, 0, 0);
		
		rlSearch.setId(RL_SEARCH_ID);
		
		// Same size and background as the normal header and, with no position rule, it takes the
		// same top slot; only one of the two is visible at a time.
		rlSearch.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lprlSearch = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10);
		rlSearch.setLayoutParams(lprlSearch);
		addView(rlSearch);
		// Starts hidden so the normal header is what shows first.
		rlSearch.setVisibility(View.GONE);
		
		btnCancel = new Button(mContext);
		btnCancel.setId(BTN_CANCEL_ID);
		
		btnCancel.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_CANCEL_CHANNEL"));
		btnCancel.setBackgroundResource(R.drawable.button_type_header_state);
		btnCancel.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnCancel.setTextColor(Color.WHITE);
		
		btnCancel.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpbtnCancel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight / 16);
		lpbtnCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnCancel.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnCancel.addRule(RelativeLayout.CENTER_VERTICAL);

		btnCancel.setLayoutParams(lpbtnCancel);
		
		rlSearch.addView(btnCancel);
		btnCancel.setOnClickListener(this);
		
		edtSearch = new EditText(mContext);
		edtSearch.setSingleLine();
		edtSearch.setHint(LanguageManager.getInstance().getValue("_T_EDITTEXT_SEARCH_HINT"));
		edtSearch.setPadding( 0, 0, ResourceManager.getInstance().screenHeight / 20, 0);
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtSearch.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSearch.setBackgroundResource(R.drawable.bg_edt_search);
		edtSearch.setHorizontallyScrolling(true);
		edtSearch.setTextColor(Color.parseColor("#ffffff"));
		edtSearch.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth / 20));
		edtSearch.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtSearch = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceManager.getInstance().screenHeight / 16);
		lpedtSearch.addRule(RelativeLayout.CENTER_VERTICAL);
		// MATCH_PARENT with LEFT_OF the cancel button makes the field stretch from the left
		// padding up to that button.
		lpedtSearch.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpedtSearch.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		edtSearch.setLayoutParams(lpedtSearch);
		rlSearch.addView(edtSearch);
		
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Only the Done action is consumed (returning true); any other action is left to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					result = true;
				}
				return result;
			}
		});
		
		// Filter the channel list as the user types; an empty query restores the full list
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change filters the whole category list again, not the previous result, so
				// deleting characters widens the result as expected.
				ArrayList<Channel> arrRet = Utils.doMySearch(s.toString(), DataManager.getInstance().arrCategoryChannels);
				tmpAdapter = new ListChannelAdapter(mContext, ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10, arrRet);
				lvChannel.setAdapter(tmpAdapter);
			}
			   
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so an empty query first gets a
				// filtered adapter and then is replaced here by the full-list adapter.
				if (s.toString().equalsIgnoreCase("")) {
					lvChannel.setAdapter(adapter);
				}
			}
		});
		
		btnCrossX = new Button(mContext);
		btnCrossX.setId(BTN_CROSS_X_ID);
		btnCrossX.setBackgroundResource(R.drawable.ic_cross_x_edt_search_normal);
		// A square a twenty-fourth of the screen height on each side, placed left of the cancel
		// button and so over the right end of the search field.
		RelativeLayout.LayoutParams lpBtnCrossX = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenHeight / 24, ResourceManager.getInstance().screenHeight / 24);
		lpBtnCrossX.addRule(RelativeLayout.CENTER_VERTICAL);
		lpBtnCrossX.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpBtnCrossX.rightMargin = ResourceManager.getInstance().screenWidth / 24;
		btnCrossX.setLayoutParams(lpBtnCrossX);
		rlSearch.addView(btnCrossX);
		
		btnCrossX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_BACK_ID:
			// Only the back button goes out to the delegate; the other buttons act on this view
			// alone.
			delegate.onclickBackCategoryMusic(); 
			break;
		case BTN_SEARCH_ID:
			showSearchLayout(true);
			break;
		case BTN_CANCEL_ID:
			// Hides the search header, closes the keyboard, then empties the field; emptying it
			// fires the text watcher, which puts the full-list adapter back.
			showSearchLayout(false);
			hideKeyboard();
			edtSearch.setText("");
			break;
		case BTN_CROSS_X_ID:
			// Clears the query but leaves the search header open; the watcher restores the full
			// list.
			edtSearch.setText("");
			break;
		default:
			break;
		}
	}
	
	private void showSearchLayout(boolean bShow) {
		if (bShow) {
			// Each animation is attached before the visibility change so it plays as the header
			// appears or disappears.
			rlSearch.setAnimation(AnimationManager.inFromRightAnimation());
			rlSearch.setVisibility(View.VISIBLE);
			
			// The two headers slide in opposite directions so one seems to push the other out of
			// the top slot.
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
	
	private void hideKeyboard() {
		Utils.hideKeyboard(mContext, edtSearch);
	}
	
	public void notifyAdapterChange() {
		// Builds a fresh full-list adapter from the current arrCategoryChannels and attaches it,
		// showing the full list whatever text is in the search field; getAdapter returns this new
		// instance from then on.
		adapter = new ListChannelAdapter(mContext, ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 10, DataManager.getInstance().arrCategoryChannels);
		this.lvChannel.setAdapter(adapter);
	}
}
