/*
 * Builds a side panel, five-sixths of the screen wide, that lists the favorite channels under a
 * header bar that can swap to a search bar. The constructor builds every view in initUI and then
 * binds one full-list adapter over DataManager's favorite list. Each edit in the search field
 * builds a new filtered adapter and installs it, and clearing the text puts the full adapter back.
 * Item taps and the back button go to the IListChannel delegate. Search, cancel and clear are
 * handled here through one onClick switch on the ids that initUI assigns.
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
import com.synerex.radio.delegate.IListChannel;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class FavoriteChannelView extends RelativeLayout implements View.OnClickListener{
	/**
	 * These ids are set with setId and serve two purposes: RelativeLayout rules (RIGHT_OF,
	 * LEFT_OF) and the onClick switch. They must stay distinct within this view tree.
	 */
	private final int BTN_BACK_ID		= 1;
	private final int RL_HEADER_ID		= 2;
	private final int BTN_SEARCH_ID		= 3;
	private final int RL_SEARCH_ID		= 4;
	private final int BTN_CANCEL_ID		= 5;
	private final int BTN_CROSS_X_ID	= 6;

	private Context mContext;
	private EditText edtSearch;
	private Button btnBack, btnSearch, btnCrossX, btnCancel;
	private RelativeLayout rlHeader, rlSearch;
	private IListChannel delegate;
	private ListView lvChannel;
	private TextView tvTitle;
	/**
	 * adapter wraps the whole favorite list and is created once. tmpAdapter is replaced on every
	 * text change with one built from the search results.
	 */
	private ListFavoriteChannelAdapter adapter, tmpAdapter;
	
	/**
	 * Returns the full-list adapter even while a filtered adapter is on screen.
	 */
	public ListFavoriteChannelAdapter getAdapter(){
		return adapter;
	}

	public FavoriteChannelView(Context ctx, IListChannel iListChannel) {
		super(ctx);
		mContext = ctx;
		delegate = iListChannel;
		initUI();
		// Created after initUI because lvChannel does not exist until initUI has run. Width and
		// row height match the sizes used for the filtered adapters in the text watcher.
		adapter = new ListFavoriteChannelAdapter(mContext, ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight/10, DataManager.getInstance().arrFavoriteChannels);
		lvChannel.setAdapter(adapter);
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses the search field's keyboard before the tap is handed to the delegate.
				hideKeyboard();
				// Reads from the AdapterView argument, not the adapter field, so the position
				// resolves against whichever adapter is showing, filtered or full.
				Channel c = (Channel) parent.getItemAtPosition(position);
				delegate.onclickChannelItem(c);
			}
		});
	}

	private void initUI(){
		
		// Panel size is five-sixths of the screen width by the screen height minus the status bar.
		// For example, 1080x1920 with a 75 px bar gives 900x1845.
		RelativeLayout.LayoutParams lpListChannel = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpListChannel);
		
		rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		// The header takes a tenth of the screen height. The list below takes 9/10 of the height
		// minus the status bar and is pinned to the bottom, so the two fill the panel exactly: 192
		// + (1728 - 75) = 1845 for a 1920 px screen.
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight/10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);
		
		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);
		
		btnSearch = new Button(mContext);
		btnSearch.setId(BTN_SEARCH_ID);
		btnSearch.setBackgroundResource(R.drawable.button_header_search_state);
		RelativeLayout.LayoutParams lpbtnSearch = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenHeight/16, ResourceManager.getInstance().screenHeight/16);
		lpbtnSearch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnSearch.rightMargin = ResourceManager.getInstance().screenWidth/48;
		lpbtnSearch.addRule(RelativeLayout.CENTER_VERTICAL);
		btnSearch.setLayoutParams(lpbtnSearch);
		rlHeader.addView(btnSearch);
		btnSearch.setOnClickListener(this);
		
		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_FAVORITE_RADIO"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// A MARQUEE ellipsize only scrolls on a selected or focused TextView, so selecting it
		// starts the scrolling.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The right padding of a quarter of the screen width is reserved inside the title's own
		// bounds at its end.
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth/4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
		
		lvChannel = new ListView(mContext);
		lvChannel.setFocusableInTouchMode(false);
		lvChannel.setBackgroundColor(Color.parseColor("#2f2f36"));
		lvChannel.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
		lvChannel.setDividerHeight(2);
		RelativeLayout.LayoutParams lpLvChannel = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight*9/10 - ResourceManager.getInstance().statusbarHeight);
		lpLvChannel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvChannel.setLayoutParams(lpLvChannel);
		addView(lvChannel);

		// The search bar has no position rules, so it sits at the top-left with the same size as
		// the header. It starts GONE, and showSearchLayout swaps visibility between the two.
		rlSearch = new RelativeLayout(mContext);
		rlSearch.setPadding(ResourceManager.getInstance().screenWidth/48, 0, 0, 0);
		rlSearch.setId(RL_SEARCH_ID);
		rlSearch.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lprlSearch = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight/10);
		rlSearch.setLayoutParams(lprlSearch);
		addView(rlSearch);
		rlSearch.setVisibility(View.GONE);
		
		btnCancel = new Button(mContext);
		btnCancel.setId(BTN_CANCEL_ID);
		btnCancel.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_CANCEL_CHANNEL"));
		btnCancel.setBackgroundResource(R.drawable.button_type_header_state);
		btnCancel.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnCancel.setTextColor(Color.WHITE);
		btnCancel.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		RelativeLayout.LayoutParams lpbtnCancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpbtnCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnCancel.rightMargin = ResourceManager.getInstance().screenWidth/48;
		lpbtnCancel.addRule(RelativeLayout.CENTER_VERTICAL);
		btnCancel.setLayoutParams(lpbtnCancel);
		rlSearch.addView(btnCancel);
		btnCancel.setOnClickListener(this);
		
		edtSearch = new EditText(mContext);
		edtSearch.setSingleLine();
		edtSearch.setHint(LanguageManager.getInstance().getValue("_T_EDITTEXT_SEARCH_HINT"));
		// The right padding keeps typed text clear of the cross button, which is laid over the
		// right end of this field.
		edtSearch.setPadding(0, 0, ResourceManager.getInstance().screenHeight/20, 0);
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtSearch.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSearch.setBackgroundResource(R.drawable.bg_edt_search);
		edtSearch.setHorizontallyScrolling(true);
		edtSearch.setTextColor(Color.parseColor("#ffffff"));
		edtSearch.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		edtSearch.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtSearch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResourceManager.getInstance().screenHeight/16);
		lpedtSearch.addRule(RelativeLayout.CENTER_VERTICAL);
		// The field stretches from the left edge up to the cancel button.
		lpedtSearch.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpedtSearch.rightMargin = ResourceManager.getInstance().screenWidth/48;
		edtSearch.setLayoutParams(lpedtSearch);
		rlSearch.addView(edtSearch);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // Only DONE is consumed. Any other action returns false so the default editor
	            // handling still runs.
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
				// Runs on every edit, including the setText("") calls from cancel and cross. Each
				// edit searches the favorite list and installs a new adapter.
				ArrayList<Channel> arrRet = Utils.doMySearch(s.toString(), DataManager.getInstance().arrFavoriteChannels);
				tmpAdapter = new ListFavoriteChannelAdapter(mContext, ResourceManager.getInstance().screenWidth*5/6, ResourceManager.getInstance().screenHeight/10, arrRet);
				lvChannel.setAdapter(tmpAdapter);
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}	
			@Override
			public void afterTextChanged(Editable s) {
				// For empty text, this runs after onTextChanged has installed a filtered adapter
				// and replaces it with the original full adapter object.
				if(s.toString().equalsIgnoreCase("")){
					lvChannel.setAdapter(adapter);
				}
			}
		});
		
		// Added after the search field so it draws above the field where the two overlap. Both sit
		// LEFT_OF cancel, and the larger right margin (width/24 against width/48) insets the cross
		// within the field's right end.
		btnCrossX = new Button(mContext);
		btnCrossX.setId(BTN_CROSS_X_ID);
		btnCrossX.setBackgroundResource(R.drawable.ic_cross_x_edt_search_normal);
		RelativeLayout.LayoutParams lpBtnCrossX = new RelativeLayout.LayoutParams(ResourceManager.getInstance().screenHeight/24, ResourceManager.getInstance().screenHeight/24);
		lpBtnCrossX.addRule(RelativeLayout.CENTER_VERTICAL);
		lpBtnCrossX.addRule(RelativeLayout.LEFT_OF, BTN_CANCEL_ID);
		lpBtnCrossX.rightMargin = ResourceManager.getInstance().screenWidth/24;
		btnCrossX.setLayoutParams(lpBtnCrossX);
		rlSearch.addView(btnCrossX);
		btnCrossX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click, back included, before the id switch runs.
		hideKeyboard();
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;
		case BTN_SEARCH_ID:
			showSearchLayout(true);
			break;	
		case BTN_CANCEL_ID:
			showSearchLayout(false);
			// Clearing the query after the bar hides makes the text watcher restore the full list,
			// so reopening search starts from an empty field.
			edtSearch.setText("");
			break;
		case BTN_CROSS_X_ID:
			// Clears the query, which restores the full list, but leaves the search bar open.
			edtSearch.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Attaches a slide animation to each bar, then switches visibility. Showing slides the search
	 * bar in from the right while the header leaves to the left, and hiding does the mirror image.
	 */
	private void showSearchLayout(boolean bShow){
		if(bShow){
			rlSearch.setAnimation(AnimationManager.inFromRightAnimation());
			rlSearch.setVisibility(View.VISIBLE);
			rlHeader.setAnimation(AnimationManager.outToLeftAnimation());
			rlHeader.setVisibility(View.GONE);
		}else{
			rlSearch.setAnimation(AnimationManager.outToRightAnimation());
			rlSearch.setVisibility(View.GONE);
			rlHeader.setAnimation(AnimationManager.inFromLeftAnimation());
			rlHeader.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the search field to Utils as the view whose keyboard is dismissed.
	 */
	private void hideKeyboard(){
		Utils.hideKeyboard(mContext, edtSearch);
	}

}
