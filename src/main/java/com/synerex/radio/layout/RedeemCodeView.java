/*
 * Builds, in code, a redeem-code upgrade screen five sixths of the screen wide. It has a header
 * with a back button and a scrolling title, then a scrollable form with a code field, an email
 * field and an upgrade button. The constructor runs initUI first, so the fields exist before the
 * code field's dash-inserting watcher is attached. Both buttons report to onClick, which routes by
 * the view IDs set in initUI. Back goes straight to the IUpgrade delegate. Upgrade runs doUpgrade,
 * which checks the inputs, shows one error popup on the first bad field, and passes code and email
 * to the delegate only when every check passes.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerex.radio.delegate.IUpgrade;
import com.synerex.radio.popup.PopupInputError;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class RedeemCodeView extends RelativeLayout implements
		View.OnClickListener {
	private Context mContext;
	private IUpgrade delegate;
	/**
	 * These small IDs let the RelativeLayout rules (BELOW, RIGHT_OF) refer to views and let
	 * onClick switch on them. They are final with constant values, so they count as compile-time
	 * constants, which the switch cases require. They only need to be unique within this view.
	 */
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int TV_CODE_ID = 3;
	private final int EDT_CODE_ID = 4;
	private final int TV_EMAIL_ID = 5;
	private final int EDT_EMAIL_ID = 6;
	private final int BTN_UPGRADE_ID = 7;

	private Button btnBack;
	private TextView tvTitle;
	private EditText edtCode;
	private EditText edtEmail;
	private Button btnUpgrade;
	/**
	 * Created on the first error and reused for every later one, so this view holds at most one
	 * popup.
	 */
	private PopupInputError mPopupInputError;

	public RedeemCodeView(Context context, IUpgrade delegate) {
		super(context);
		mContext = context;
		this.delegate = delegate;
		// initUI has to run before the watcher is added, because initUI is what creates edtCode.
		initUI();

		// Inserts a dash after every group of four characters and caps the code length
		edtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence ss, int start, int before,
					int count) {
				// Acts only when the text grew or stayed the same size, so deleting a dash never
				// brings it back. This also stops the setText calls below from looping, because
				// cutting 25 characters to 24 reports before greater than count.
				if (before <= count) {
					String s = ss.toString();
					int nLen = s.length();

					// These are the lengths at which a group of four has just been completed.
					// Typing ABCD gives length 4, which becomes ABCD- (5). Four more characters
					// reach 9 and become ABCD-EFGH-. The setText call fires this listener again at
					// 5, 10, 15 or 20, which match no case.
					if (nLen == 4 || nLen == 9 || nLen == 14 || nLen == 19) {
						s += '-';
						edtCode.setText(s);
						// Puts the cursor back at the end, after the added dash, so typing
						// continues there.
						edtCode.setSelection(s.length());
					} else if (nLen >= 25) {
						s = s.substring(0, 24);
						edtCode.setText(s);
						edtCode.setSelection(s.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initUI() {
		this.setBackgroundColor(Color.parseColor("#2f2f36"));
		// The view fills five sixths of the screen width and the full height below the status bar.
		// The header takes a tenth of the screen height and the scroll body takes the rest.
		RelativeLayout.LayoutParams lpRedeemCodeView = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpRedeemCodeView);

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
				"_T_UPGRADE_VIA_REDEEMCODE"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// A single-line TextView only scrolls as a marquee while it is selected, so long titles
		// need this together with the single-line setting.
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
		ScrollView svContent = new ScrollView(mContext);
		// The header height is subtracted so that header and body together fill the view. For
		// example, a 1000 px screen with a 50 px status bar gives 1000 - 50 - 100 = 850 px.
		RelativeLayout.LayoutParams lpSvContent = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight
						- ResourceManager.getInstance().screenHeight / 10);
		lpSvContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		svContent.setLayoutParams(lpSvContent);
		this.addView(svContent);

		RelativeLayout rlContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpRlContent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlContent.setLayoutParams(lpRlContent);
		svContent.addView(rlContent);

		// Code
		TextView tvCode = new TextView(mContext);
		tvCode.setId(TV_CODE_ID);
		tvCode.setText(LanguageManager.getInstance().getValue("_T_REDEEM_CODE"));
		tvCode.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvCode.setTextColor(Color.parseColor("#ffffff"));
		tvCode.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 20));
		tvCode.setGravity(Gravity.CENTER_VERTICAL);
		tvCode.setPadding(ResourceManager.getInstance().screenWidth / 30, 0, 0,
				0);
		RelativeLayout.LayoutParams lptvCode = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				LayoutParams.WRAP_CONTENT);
		lptvCode.topMargin = ResourceManager.getInstance().screenWidth / 26;
		tvCode.setLayoutParams(lptvCode);
		rlContent.addView(tvCode);

		edtCode = new EditText(mContext);
		edtCode.setId(EDT_CODE_ID);
		edtCode.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtCode.setBackgroundResource(R.drawable.edittext_state);
		edtCode.setHorizontallyScrolling(true);
		edtCode.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edtCode.setTextColor(Color.parseColor("#ffffff"));
		edtCode.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 20));
		edtCode.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtCode = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		lpedtCode.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtCode.addRule(RelativeLayout.BELOW, TV_CODE_ID);
		edtCode.setLayoutParams(lpedtCode);
		rlContent.addView(edtCode);

		// Email
		TextView tvEmail = new TextView(mContext);
		tvEmail.setId(TV_EMAIL_ID);
		tvEmail.setText(LanguageManager.getInstance().getValue(
				"_T_UPGRADE_EMAIL"));
		tvEmail.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvEmail.setTextColor(Color.parseColor("#ffffff"));
		tvEmail.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 20));
		tvEmail.setGravity(Gravity.CENTER_VERTICAL);
		tvEmail.setPadding(ResourceManager.getInstance().screenWidth / 30, 0,
				0, 0);
		RelativeLayout.LayoutParams lptvEmail = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				LayoutParams.WRAP_CONTENT);
		lptvEmail.addRule(RelativeLayout.BELOW, EDT_CODE_ID);
		lptvEmail.topMargin = ResourceManager.getInstance().screenWidth / 26;
		tvEmail.setLayoutParams(lptvEmail);
		rlContent.addView(tvEmail);

		edtEmail = new EditText(mContext);
		edtEmail.setId(EDT_EMAIL_ID);
		// With DONE as the IME action, the listener below closes the keyboard on that key.
		edtEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtEmail.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtEmail.setBackgroundResource(R.drawable.edittext_state);
		edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		edtEmail.setSingleLine();
		edtEmail.setHorizontallyScrolling(true);
		edtEmail.setTextColor(Color.parseColor("#ffffff"));
		edtEmail.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 20));
		edtEmail.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpedtEmail = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		lpedtEmail.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtEmail.addRule(RelativeLayout.BELOW, TV_EMAIL_ID);
		edtEmail.setLayoutParams(lpedtEmail);
		rlContent.addView(edtEmail);
		edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the DONE action is consumed. Any other action returns false, so the
				// framework's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});

		// Upgrade button
		btnUpgrade = new Button(mContext);
		btnUpgrade.setId(BTN_UPGRADE_ID);
		btnUpgrade.setText(LanguageManager.getInstance().getValue(
				"_T_BUTTON_UPGRADE"));
		btnUpgrade.setBackgroundResource(R.drawable.button_type_header_state);
		btnUpgrade.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnUpgrade.setTextColor(Color.WHITE);
		btnUpgrade.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpbtnUpgrade = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpbtnUpgrade.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnUpgrade.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpbtnUpgrade.addRule(RelativeLayout.BELOW, EDT_EMAIL_ID);
		lpbtnUpgrade.topMargin = ResourceManager.getInstance().screenWidth / 26;
		btnUpgrade.setLayoutParams(lpbtnUpgrade);
		rlContent.addView(btnUpgrade);
		btnUpgrade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back and upgrade buttons register this listener. Any other ID does nothing.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBackUpgrade();
			break;

		case BTN_UPGRADE_ID:
			doUpgrade();
			break;
		}
	}
	
	/**
	 * The popup is sized at three quarters of the screen width and a tenth of its height. Each
	 * call swaps in the new message and anchors it to the field that failed.
	 */
	private void showInputErrorDialog(View anchor, String message) {
		if (mPopupInputError == null) {
			mPopupInputError = new PopupInputError(
					mContext,
					ResourceManager.getInstance().screenWidth * 3 / 4,
					ResourceManager.getInstance().screenHeight / 10);
		}
		mPopupInputError.setMessage(message);
		mPopupInputError.show(anchor);
	}

	private void hideKeyboard() {
		// Both fields are covered because either may hold focus. The email DONE action and
		// doUpgrade both call this.
		Utils.hideKeyboard(mContext, edtCode);
		Utils.hideKeyboard(mContext, edtEmail);
	}

	private void doUpgrade() {
		// The keyboard is closed first, whether or not the checks below pass.
		hideKeyboard();

		String code, email;
		code = edtCode.getText().toString();
		email = edtEmail.getText().toString();

		// Checks run in this order: code empty, email empty, email format. Only the first failure
		// is shown. Only an exactly empty string counts as empty, since text is not trimmed, and
		// the code's length and dash grouping are not checked.
		if (code.equalsIgnoreCase("")) {
			showInputErrorDialog(edtCode, LanguageManager.getInstance().getValue("_T_ERROR_INPUT_EMPTY"));
		} else {
			if (email.equalsIgnoreCase("")) {
				showInputErrorDialog(edtEmail, LanguageManager.getInstance().getValue("_T_ERROR_INPUT_EMPTY"));
			} else {
				if (!Utils.validateEmail(email)) {
					showInputErrorDialog(edtEmail, LanguageManager.getInstance().getValue("_T_ERROR_INVAID_EMAIL"));
				} else {
					// The code is passed exactly as it appears in the field, dashes included, e.g.
					// ABCD-EFGH-IJKL-MNOP-QRST.
					delegate.upgradeWithRedeemCode(code, email);
				}
			}
		}
	}
}
