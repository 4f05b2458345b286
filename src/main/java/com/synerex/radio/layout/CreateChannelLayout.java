/*
 * Builds, entirely in code, a side panel form for adding a user-defined channel: a header row with
 * back and create buttons sits above a content area holding three labelled text fields for symbol,
 * description and URL. The constructor stores the delegate and then calls initUI, which creates
 * every view and registers this class as the click listener. Pressing create, or the Done key on
 * the URL field, runs createChannel. That method checks the three fields in order and either shows
 * a popup at the first empty one or builds a Channel, appends it to the shared DataManager custom
 * channel list and calls the delegate's onAddNewChannel. Back only hides the keyboard and calls
 * onclickBackCustomChannel.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.data.Url;
import com.synerex.radio.delegate.ICreateChannel;
import com.synerex.radio.popup.PopupInputError;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;
import java.util.Random;

public class CreateChannelLayout extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	private ICreateChannel delegate;
	/**
	 * These view ids serve two purposes: the RelativeLayout rules (RIGHT_OF, BELOW) refer to them,
	 * and onClick switches on them. They must stay distinct, or a rule would attach to the wrong
	 * view and a click would be routed to the wrong case.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int TV_SYMBOL_ID = 3;
	private final int EDT_SYMBOL_ID = 4;
	private final int TV_DES_ID = 5;
	private final int EDT_DES_ID = 6;
	private final int TV_URL_ID = 7;
	private final int EDT_URL_ID = 8;
	private final int BTN_CREATE_ID = 9;
	/**
	 * Created lazily by showInputErrorDialog on the first validation failure and reused after
	 * that.
	 */
	private PopupInputError mPopupInputError;
	private Button btnBack, btnCreate;
	private TextView tvTitle;
	private EditText edtSymbol, edtDes, edtUrl;

	public CreateChannelLayout(Context context, ICreateChannel delegate) {
		super(context);
		this.mContext = context;
		this.delegate = delegate;
		initUI();
	}

	private void initUI() {
		this.setBackgroundColor(Color.parseColor("#2f2f36"));

		// The panel is five sixths of the screen width wide and the full screen height minus the
		// status bar tall. For example, a 1080x1920 screen with a 72 px status bar gives 900x1848.
		RelativeLayout.LayoutParams lpCreateChannelLayout = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpCreateChannelLayout);

		// The header gets an id so that rlContent can be placed BELOW it. Its height is one tenth
		// of the screen height, for example 192 px on a 1920 px screen.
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
		// The text size is derived from the screen width, here width/24 (45 px at 1080 wide), and
		// passed through Utils.pixelsToSp so labels scale with the device.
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
				"_T_COMMON_BTN_CREATE_CHANNEL"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 16));
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF resolves against BTN_BACK_ID, so the back button must keep that id for the
		// title to sit beside it.
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		btnCreate = new Button(mContext);
		btnCreate.setId(BTN_CREATE_ID);
		// The create button reuses the same language key as the panel title.
		btnCreate.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_CREATE_CHANNEL"));
		btnCreate.setBackgroundResource(R.drawable.button_type_header_state);
		btnCreate.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnCreate.setTextColor(Color.WHITE);
		btnCreate.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpbtnCreate = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		// ALIGN_PARENT_RIGHT together with rightMargin pins the button to the header's right edge,
		// mirroring the back button's left margin of width/48.
		lpbtnCreate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnCreate.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnCreate.addRule(RelativeLayout.CENTER_VERTICAL);
		btnCreate.setLayoutParams(lpbtnCreate);
		rlHeader.addView(btnCreate);
		btnCreate.setOnClickListener(this);

		RelativeLayout rlContent = new RelativeLayout(mContext);
		// The content height is the panel height minus the header height, so header and content
		// together fill the panel exactly. With the numbers above: 1920 - 72 - 192 = 1656 px.
		RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight
						- ResourceManager.getInstance().screenHeight / 10);
		lpRlContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		rlContent.setLayoutParams(lpRlContent);
		this.addView(rlContent);

		TextView tvSymbol = new TextView(mContext);
		tvSymbol.setId(TV_SYMBOL_ID);
		tvSymbol.setText(LanguageManager.getInstance().getValue(
				"_T_CHANNEL_SYMBOL"));
		tvSymbol.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvSymbol.setTextColor(Color.WHITE);
		tvSymbol.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		tvSymbol.setGravity(Gravity.CENTER_VERTICAL);
		tvSymbol.setPadding(ResourceManager.getInstance().screenWidth / 30, 0,
				0, 0);
		RelativeLayout.LayoutParams lpTvSymbol = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				LayoutParams.WRAP_CONTENT);
		// The vertical gap above each label is computed from the screen width rather than the
		// height, and the same width/26 is used for all three labels.
		lpTvSymbol.topMargin = ResourceManager.getInstance().screenWidth / 26;
		tvSymbol.setLayoutParams(lpTvSymbol);
		rlContent.addView(tvSymbol);

		edtSymbol = new EditText(mContext);
		// Each field's id is what the following label's BELOW rule targets, so the fields stack as
		// symbol, description, URL.
		edtSymbol.setId(EDT_SYMBOL_ID);
		edtSymbol.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSymbol.setBackgroundResource(R.drawable.edittext_state);
		// With horizontal scrolling the symbol stays on one line and scrolls sideways instead of
		// wrapping.
		edtSymbol.setHorizontallyScrolling(true);
		edtSymbol.setInputType(InputType.TYPE_CLASS_TEXT);
		edtSymbol.setTextColor(Color.WHITE);
		edtSymbol.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		edtSymbol.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtSymbol = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		lpedtSymbol.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtSymbol.addRule(RelativeLayout.BELOW, TV_SYMBOL_ID);
		edtSymbol.setLayoutParams(lpedtSymbol);
		rlContent.addView(edtSymbol);

		TextView tvDes = new TextView(mContext);
		tvDes.setId(TV_DES_ID);
		tvDes.setText(LanguageManager.getInstance().getValue(
				"_T_CHANNEL_DESCRIPTION"));
		tvDes.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvDes.setTextColor(Color.WHITE);
		tvDes.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		tvDes.setGravity(Gravity.CENTER_VERTICAL);
		tvDes.setPadding(ResourceManager.getInstance().screenWidth / 30, 0, 0,
				0);
		RelativeLayout.LayoutParams lptvDes = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				LayoutParams.WRAP_CONTENT);
		lptvDes.addRule(RelativeLayout.BELOW, EDT_SYMBOL_ID);
		lptvDes.topMargin = ResourceManager.getInstance().screenWidth / 26;
		tvDes.setLayoutParams(lptvDes);
		rlContent.addView(tvDes);

		edtDes = new EditText(mContext);
		edtDes.setId(EDT_DES_ID);
		edtDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtDes.setBackgroundResource(R.drawable.edittext_state);
		edtDes.setInputType(InputType.TYPE_CLASS_TEXT);
		// The description field is multi-line, showing three lines in a fixed height of
		// screenHeight/7. TOP|LEFT gravity makes typing start at the top-left corner instead of
		// the vertical centre.
		edtDes.setSingleLine(false);
		edtDes.setLines(3);
		edtDes.setVerticalScrollBarEnabled(true);
		edtDes.setTextColor(Color.WHITE);
		edtDes.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		edtDes.setGravity(Gravity.TOP | Gravity.LEFT);
		// Adds 0.3 px of extra spacing and multiplies line height by 1.1.
		edtDes.setLineSpacing(0.3f, 1.1f);
		RelativeLayout.LayoutParams lpedtDes = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 4 / 5,
				ResourceManager.getInstance().screenHeight / 7);
		lpedtDes.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtDes.addRule(RelativeLayout.BELOW, TV_DES_ID);
		edtDes.setLayoutParams(lpedtDes);
		rlContent.addView(edtDes);

		TextView tvUrl = new TextView(mContext);
		tvUrl.setId(TV_URL_ID);
		tvUrl.setText(LanguageManager.getInstance().getValue("_T_CHANNEL_URL"));
		tvUrl.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvUrl.setTextColor(Color.WHITE);
		tvUrl.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		tvUrl.setGravity(Gravity.CENTER_VERTICAL);
		tvUrl.setPadding(ResourceManager.getInstance().screenWidth / 30, 0, 0,
				0);
		RelativeLayout.LayoutParams lptvUrl = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				LayoutParams.WRAP_CONTENT);
		lptvUrl.addRule(RelativeLayout.BELOW, EDT_DES_ID);
		lptvUrl.topMargin = ResourceManager.getInstance().screenWidth / 26;
		tvUrl.setLayoutParams(lptvUrl);
		rlContent.addView(tvUrl);

		edtUrl = new EditText(mContext);
		edtUrl.setId(EDT_URL_ID);
		edtUrl.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtUrl.setBackgroundResource(R.drawable.edittext_state);
		edtUrl.setInputType(InputType.TYPE_CLASS_TEXT);
		edtUrl.setSingleLine();
		// Showing the Done action here is what lets the listener below treat Done as a submit.
		edtUrl.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtUrl.setHorizontallyScrolling(true);
		edtUrl.setTextColor(Color.WHITE);
		edtUrl.setTextSize(Utils.pixelsToSp(mContext, ResourceManager
				.getInstance().screenWidth / 20));
		edtUrl.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtUrl = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		lpedtUrl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtUrl.addRule(RelativeLayout.BELOW, TV_URL_ID);
		edtUrl.setLayoutParams(lpedtUrl);
		rlContent.addView(edtUrl);

		// The Done key on the URL field takes the same path as the create button. Only
		// IME_ACTION_DONE is consumed by returning true; other actions return false so the system
		// handles them.
		edtUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					createChannel();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any header action, so it does not stay open over whatever
		// the delegate shows next.
		hideKeyboard();
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBackCustomChannel();
			break;

		case BTN_CREATE_ID:
			createChannel();
			break;
		default:
			break;
		}
	}

	private void createChannel() {
		hideKeyboard();
		// The text is read as typed, with no trimming, so a field containing only spaces counts as
		// filled. The checks below run in form order, so when several fields are empty only the
		// first one gets the popup. For example, symbol filled and description and URL empty shows
		// the popup at edtDes.
		String symbol = edtSymbol.getText().toString();
		String description = edtDes.getText().toString();
		String url = edtUrl.getText().toString();
		if (symbol.equalsIgnoreCase("")) {
			showInputErrorDialog(edtSymbol, LanguageManager.getInstance()
					.getValue("_T_ERROR_INPUT_EMPTY"));
		} else if (description.equalsIgnoreCase("")) {
			showInputErrorDialog(edtDes, LanguageManager.getInstance()
					.getValue("_T_ERROR_INPUT_EMPTY"));
		} else if (url.equalsIgnoreCase("")) {
			showInputErrorDialog(edtUrl, LanguageManager.getInstance()
					.getValue("_T_ERROR_INPUT_EMPTY"));
		} else {
			// This branch runs only when all three fields are non-empty. The symbol doubles as the
			// icon name, and the channel is flagged available, not a favourite, external, and with
			// a zero watcher count.
			Channel c = new Channel();
			c.setAvailable(true);
			c.setChannelIconName(symbol);
			// The id comes from a fresh Random and can be any int, including negative values.
			c.setId(new Random().nextInt());
			c.setbFavourite(false);
			c.setShortDescription(description);
			c.setSymbol(symbol);
			// setType_tv and setTypeChannel receive fixed codes here, so every channel made by
			// this form carries the same two codes.
			c.setType_tv(0);
			c.setTypeChannel(2);
			c.setWatcher_counter(0);
			c.setbExternChannel(true);
			// The channel gets exactly one Url entry, wrapping the typed address with an empty
			// second argument and 0.
			ArrayList<Url> arrUrls = new ArrayList<Url>();
			arrUrls.add(new Url(url, "", 0));
			c.setUrl(arrUrls);
			// The channel is appended to the shared DataManager list, the same list
			// CustomChannelLayout's adapter displays. The delegate is called only after the add,
			// so it sees the new entry.
			DataManager.getInstance().arrCustomChannels.add(c);
			delegate.onAddNewChannel();

		}
	}

	/**
	 * A single popup, sized 3/4 of the screen width by 1/10 of its height, is built on first use.
	 * After that only its message changes, and it is shown anchored at the field that failed.
	 */
	private void showInputErrorDialog(View anchor, String message) {
		if (mPopupInputError == null) {
			mPopupInputError = new PopupInputError(mContext,
					ResourceManager.getInstance().screenWidth * 3 / 4,
					ResourceManager.getInstance().screenHeight / 10);
		}
		mPopupInputError.setMessage(message);
		mPopupInputError.show(anchor);
	}

	/**
	 * All three fields are passed because the code does not track which one holds focus.
	 */
	private void hideKeyboard() {
		Utils.hideKeyboard(mContext, edtSymbol);
		Utils.hideKeyboard(mContext, edtDes);
		Utils.hideKeyboard(mContext, edtUrl);
	}

}
