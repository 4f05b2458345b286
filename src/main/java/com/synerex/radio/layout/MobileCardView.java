/*
 * A full-height panel that builds, in code, a form for paying for an upgrade with a prepaid phone
 * card, then hands the entered data to an IUpgrade delegate. The constructor calls initUI to
 * create a header with a back button and a scrolling title, and a scroll area holding a card-type
 * radio group, three input fields and an upgrade button. Choosing a radio button updates typeCard
 * through a listener added after initUI. A click on upgrade runs doUpgrade, which checks the
 * fields, shows the first error in a reused popup, and calls the delegate only if every check
 * passes.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.synerex.radio.delegate.IUpgrade;
import com.synerex.radio.popup.PopupInputError;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class MobileCardView extends RelativeLayout implements OnClickListener{
	public enum MOBI_CARD {
		VINA,
		MOBI,
		VIETTEL;
	}

	/**
	 * Created the first time an input error is shown, then reused for every later error, so at
	 * most one popup instance exists per view.
	 */
	private PopupInputError mPopupInputError;

	private TextView tvTitle;
	private RadioButton rbVina, rbMobi, rbViettel;
	private RadioGroup rgTypeCard;
	/**
	 * Card code sent to the delegate. It starts with the same value the listener gives the button
	 * that initUI checks by default, so it is right before the user touches the group.
	 */
	private String typeCard = "VIETTEL";

	private Button btnBack,  btnUpgrade;

	/**
	 * Hand-assigned view ids. The RelativeLayout rules (BELOW, RIGHT_OF) and the switches in
	 * onClick and the radio listener depend on them. They must stay distinct and stay compile-time
	 * constants, or the case labels stop compiling.
	 */
	private final int BTN_BACK_ID 		= 1;
	private final int RL_HEADER_ID 		= 2;
	private final int TV_CARD_NUMBER_ID = 3;
	private final int EDT_CARD_NUMBER_ID= 4;
	private final int TV_SERIAL_ID 		= 5;
	private final int EDT_SERIAL_ID 	= 6;
	private final int TV_EMAIL_ID 		= 7;
	private final int EDT_EMAIL_ID 		= 8;
	private final int RG_TYPECARD_ID	= 9;
	private final int RB_VINA_ID		= 10;
	private final int RB_MOBI_ID		= 11;
	private final int RB_VIETTEL_ID		= 12;
	private final int BTN_UPGRADE_ID	= 13;

	private Context mContext;
	private EditText edtCardNumber, edtSerial, edtEmail;
	private IUpgrade delegate ;

	/**
	 * The radio listener is attached only after initUI, so the default check made inside initUI
	 * does not fire it, and typeCard keeps its field initializer. Moving this block before initUI
	 * would run the listener once during setup.
	 */
	public MobileCardView(Context context, IUpgrade delegate) {
		super(context);
		this.mContext = context;
		this.delegate = delegate;
		initUI();
		rgTypeCard.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button id to the code string later passed to
				// upgradeWithMobicard. Any other id, for example -1 when the group is cleared,
				// leaves typeCard unchanged.
				switch(checkedId) {
					case RB_VINA_ID:
						typeCard = "VNP";
						break;
					case RB_MOBI_ID:
						typeCard = "VMS";
						break;
					case RB_VIETTEL_ID:
						typeCard = "VIETTEL";
						break;

				}
			}
		});
	}

	/**
	 * Builds the whole view tree, sizing everything from ResourceManager's screen metrics instead
	 * of dp values. Each id-bearing child is created before the views whose rules refer to it.
	 */
	private void initUI() {

		setBackgroundColor(Color.parseColor("#2f2f36"));
		// The panel is five sixths of the screen wide and as tall as the screen minus the status
		// bar. For example, 720x1280 with a 50 px status bar gives 600x1230.
		LayoutParams lpMobileCardView = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpMobileCardView);

		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		// The header takes a tenth of the screen height (128 px at 1280). The scroll view below
		// subtracts this same amount so the two fill the panel exactly.
		LayoutParams lpRlHeader = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, ResourceManager.getInstance().screenHeight/10);
		rlHeader.setLayoutParams(lpRlHeader);
		addView(rlHeader);

		//header

		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue("_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		// Text size is given as a pixel fraction of screen width and converted to sp by
		// Utils.pixelsToSp, so the label scales with the screen. At 720 px wide, this is 30 px
		// before conversion.
		btnBack.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));
		LayoutParams lpBtnBack = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue("_T_UPGRADE_VIA_MOBICARD"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// Selecting the title is what lets the MARQUEE ellipsize scroll a single-line title that
		// is too long. The right padding of a quarter screen width keeps the scrolling text clear
		// of the header's right side.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TruncateAt.MARQUEE);
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth/4, 0);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/16));
		LayoutParams lpTvTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth/48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the title right after the back button. This is why btnBack needed its id before
		// it was added.
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);
		
		//Content
		
		ScrollView svContent = new ScrollView(mContext);
		// Height = screen height − status bar − header height, e.g. 1280 − 50 − 128 = 1102 px.
		// BELOW RL_HEADER_ID puts the scroll view directly under the header.
		LayoutParams lpSvContent = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight - ResourceManager.getInstance().screenHeight/10);
		lpSvContent.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		svContent.setLayoutParams(lpSvContent);
		addView(svContent);
		
		RelativeLayout rlContent = new RelativeLayout(mContext);
		// WRAP_CONTENT height lets the inner layout grow past the scroll view's height, which is
		// what makes the form scroll on short screens.
		LayoutParams lpRlContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlContent.setLayoutParams(lpRlContent);
		svContent.addView(rlContent);
		
		rgTypeCard = new RadioGroup(mContext);
		rgTypeCard.setId(RG_TYPECARD_ID);
		// The three radio buttons sit side by side.
		rgTypeCard.setOrientation(RadioGroup.HORIZONTAL);
		LayoutParams lpTypeCard = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, ResourceManager.getInstance().screenHeight/10);
		lpTypeCard.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		lpTypeCard.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		rgTypeCard.setLayoutParams(lpTypeCard);
		rlContent.addView(rgTypeCard);
		
		rbVina = new RadioButton(mContext);
		rbVina.setId(RB_VINA_ID);
		rbVina.setSingleLine(true);
		rbVina.setEllipsize(TruncateAt.END);
		rbVina.setText(LanguageManager.getInstance().getValue("_T_CARD_VINA"));
		rbVina.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/22));
		rbVina.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		rbVina.setTextColor(Color.parseColor("#4bc9f5"));
		// Each radio button is 5/18 of the screen width, so three of them add up to the group's
		// 5/6 width (200 px each, 600 in all, at 720 px).
		LayoutParams lprbVina = new LayoutParams(5*ResourceManager.getInstance().screenWidth/18, ResourceManager.getInstance().screenHeight/10);
		rbVina.setLayoutParams(lprbVina);
		rgTypeCard.addView(rbVina);
		
		rbMobi = new RadioButton(mContext);
		rbMobi.setId(RB_MOBI_ID);
		rbMobi.setSingleLine(true);
		rbMobi.setEllipsize(TruncateAt.END);
		rbMobi.setText(LanguageManager.getInstance().getValue("_T_CARD_MOBI"));
		rbMobi.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/22));
		rbMobi.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		rbMobi.setTextColor(Color.parseColor("#4bc9f5"));
		LayoutParams lprbMobi = new LayoutParams(5*ResourceManager.getInstance().screenWidth/18, ResourceManager.getInstance().screenHeight/10);
		rbMobi.setLayoutParams(lprbMobi);
		rgTypeCard.addView(rbMobi);
		
		rbViettel = new RadioButton(mContext);
		rbViettel.setId(RB_VIETTEL_ID);
		rbViettel.setSingleLine(true);
		rbViettel.setEllipsize(TruncateAt.END);
		rbViettel.setText(LanguageManager.getInstance().getValue("_T_CARD_VIETTEL"));
		rbViettel.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/22));
		rbViettel.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		rbViettel.setTextColor(Color.parseColor("#4bc9f5"));
		LayoutParams lprbViettel = new LayoutParams(5*ResourceManager.getInstance().screenWidth/18, ResourceManager.getInstance().screenHeight/10);
		rbViettel.setLayoutParams(lprbViettel);
		rgTypeCard.addView(rbViettel);
		
		// Sets the initial selection. This runs before the constructor adds the listener, so it
		// matches typeCard's initial value only because both are set to the same card by hand.
		rgTypeCard.check(RB_VIETTEL_ID);
		
		TextView tvCardNumber = new TextView(mContext);
		tvCardNumber.setId(TV_CARD_NUMBER_ID);
		tvCardNumber.setText(LanguageManager.getInstance().getValue("_T_CARD_NUMBER"));
		tvCardNumber.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvCardNumber.setTextColor(Color.parseColor("#ffffff"));
		tvCardNumber.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvCardNumber.setGravity(Gravity.CENTER_VERTICAL);
		tvCardNumber.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		LayoutParams lptvCardNumber = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, LayoutParams.WRAP_CONTENT);
		lptvCardNumber.addRule(RelativeLayout.BELOW, RG_TYPECARD_ID);
		// The vertical gap is derived from screen width, not height, like the other top margins in
		// the form.
		lptvCardNumber.topMargin = ResourceManager.getInstance().screenWidth/26;
		tvCardNumber.setLayoutParams(lptvCardNumber);
		rlContent.addView(tvCardNumber);
		
		edtCardNumber = new EditText(mContext);
		edtCardNumber.setId(EDT_CARD_NUMBER_ID);		
		edtCardNumber.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtCardNumber.setBackgroundResource(R.drawable.edittext_state);
		edtCardNumber.setHorizontallyScrolling(true);
		edtCardNumber.setInputType(InputType.TYPE_CLASS_TEXT);
		edtCardNumber.setTextColor(Color.parseColor("#ffffff"));
		edtCardNumber.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		edtCardNumber.setGravity(Gravity.CENTER_VERTICAL);
		// Input fields are 4/5 of the screen width, narrower than the 5/6 labels, and centered.
		// That leaves an equal strip on each side (24 px per side at 720 px).
		LayoutParams lpedtCardNumber = new LayoutParams(4*ResourceManager.getInstance().screenWidth/5, LayoutParams.WRAP_CONTENT);
		lpedtCardNumber.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtCardNumber.addRule(RelativeLayout.BELOW, TV_CARD_NUMBER_ID);
		edtCardNumber.setLayoutParams(lpedtCardNumber);
		rlContent.addView(edtCardNumber);
		
		TextView tvSerial = new TextView(mContext);
		tvSerial.setId(TV_SERIAL_ID);
		tvSerial.setText(LanguageManager.getInstance().getValue("_T_CARD_SERIAL"));
		tvSerial.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvSerial.setTextColor(Color.parseColor("#ffffff"));
		tvSerial.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvSerial.setGravity(Gravity.CENTER_VERTICAL);
		tvSerial.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		LayoutParams lptvSerial = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, LayoutParams.WRAP_CONTENT);
		lptvSerial.addRule(RelativeLayout.BELOW, EDT_CARD_NUMBER_ID);
		lptvSerial.topMargin = ResourceManager.getInstance().screenWidth/26;
		tvSerial.setLayoutParams(lptvSerial);
		rlContent.addView(tvSerial);
		
		edtSerial = new EditText(mContext);
		edtSerial.setId(EDT_SERIAL_ID);
		edtSerial.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtSerial.setBackgroundResource(R.drawable.edittext_state);
		edtSerial.setInputType(InputType.TYPE_CLASS_TEXT);
		edtSerial.setHorizontalScrollBarEnabled(true);
		edtSerial.setTextColor(Color.parseColor("#ffffff"));
		edtSerial.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		edtSerial.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lpedtSerial = new LayoutParams(4*ResourceManager.getInstance().screenWidth/5, LayoutParams.WRAP_CONTENT);
		lpedtSerial.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtSerial.addRule(RelativeLayout.BELOW, TV_SERIAL_ID);
		edtSerial.setLayoutParams(lpedtSerial);
		rlContent.addView(edtSerial);
		
		TextView tvEmail = new TextView(mContext);
		tvEmail.setId(TV_EMAIL_ID);
		tvEmail.setText(LanguageManager.getInstance().getValue("_T_UPGRADE_EMAIL"));
		tvEmail.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvEmail.setTextColor(Color.parseColor("#ffffff"));
		tvEmail.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		tvEmail.setGravity(Gravity.CENTER_VERTICAL);
		tvEmail.setPadding(ResourceManager.getInstance().screenWidth/30, 0, 0, 0);
		LayoutParams lptvEmail = new LayoutParams(5*ResourceManager.getInstance().screenWidth/6, LayoutParams.WRAP_CONTENT);
		lptvEmail.addRule(RelativeLayout.BELOW, EDT_SERIAL_ID);
		lptvEmail.topMargin = ResourceManager.getInstance().screenWidth/26;
		tvEmail.setLayoutParams(lptvEmail);
		rlContent.addView(tvEmail);
		
		edtEmail = new EditText(mContext);
		edtEmail.setId(EDT_EMAIL_ID);
		// Together with setSingleLine below, this makes the keyboard show a Done action for the
		// last field. That action is handled by the listener set at the end of this block.
		edtEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtEmail.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
		edtEmail.setBackgroundResource(R.drawable.edittext_state);
		// Combines the text class with the email variation so the keyboard can offer an
		// email-style layout. The format is still only checked later, by Utils.validateEmail.
		edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		edtEmail.setSingleLine();
		edtEmail.setHorizontallyScrolling(true);
		edtEmail.setTextColor(Color.parseColor("#ffffff"));
		edtEmail.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/20));
		edtEmail.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lpedtEmail = new LayoutParams(4*ResourceManager.getInstance().screenWidth/5, LayoutParams.WRAP_CONTENT);
		lpedtEmail.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpedtEmail.addRule(RelativeLayout.BELOW, TV_EMAIL_ID);
		edtEmail.setLayoutParams(lpedtEmail);
		rlContent.addView(edtEmail);
		edtEmail.setOnEditorActionListener(new OnEditorActionListener() {
			
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,
	                KeyEvent event) {
	            // Returns true only for the Done action, which closes the keyboard. Any other
	            // editor action returns false, so the framework's default handling still runs.
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	hideKeyboard();
	                handled = true;
	            }
	            return handled;
	        }
	    });
		
		btnUpgrade = new Button(mContext);		
		btnUpgrade.setId(BTN_UPGRADE_ID);		
		btnUpgrade.setText(LanguageManager.getInstance().getValue("_T_BUTTON_UPGRADE"));
		btnUpgrade.setBackgroundResource(R.drawable.button_type_header_state);
		btnUpgrade.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnUpgrade.setTextColor(Color.WHITE);
		btnUpgrade.setTextSize(Utils.pixelsToSp(mContext, ResourceManager.getInstance().screenWidth/24));		
		LayoutParams lpbtnUpgrade = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceManager.getInstance().screenHeight/16);
		lpbtnUpgrade.leftMargin = ResourceManager.getInstance().screenWidth/48;
		// The left margin is set, but horizontal centering decides the button's position. The top
		// gap uses the same width-based spacing as the labels.
		lpbtnUpgrade.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpbtnUpgrade.addRule(RelativeLayout.BELOW, EDT_EMAIL_ID);
		lpbtnUpgrade.topMargin = ResourceManager.getInstance().screenWidth/26;
		btnUpgrade.setLayoutParams(lpbtnUpgrade);
		rlContent.addView(btnUpgrade);
		btnUpgrade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back is handed straight to the delegate. Upgrade goes through local validation first.
		// Clicks from any other view fall through and do nothing.
		switch (v.getId()) {
			case BTN_BACK_ID:
				delegate.onclickBackUpgrade();
				break;
			case BTN_UPGRADE_ID:
				doUpgrade();
				break;
			default:
				break;
		}

	}
	
	/**
	 * The popup size is fixed when it is first created (3/4 screen width by 1/10 height). Later
	 * calls only swap the message and re-anchor the popup to the given field.
	 */
	private void showInputErrorDialog(View v, String msg) {
		if (mPopupInputError == null) {
			mPopupInputError = new PopupInputError(mContext,
					3*ResourceManager.getInstance().screenWidth/4, ResourceManager.getInstance().screenHeight/10);
		}
		mPopupInputError.setMessage(msg);
		mPopupInputError.show(v);
	}
	
	/**
	 * Calls the helper once for each of the three input fields, so the keyboard is dismissed
	 * whichever field holds focus.
	 */
	private void hideKeyboard() {
		Utils.hideKeyboard(mContext, edtCardNumber);
		Utils.hideKeyboard(mContext, edtSerial);
		Utils.hideKeyboard(mContext, edtEmail);
	}
	
	private void doUpgrade() {
		// Closes the keyboard before validation so the error popup or the next screen is not
		// covered by it.
		hideKeyboard();

		String cardNumber = edtCardNumber.getText().toString();
		String serial = edtSerial.getText().toString();
		String email = edtEmail.getText().toString();

		// Fields are checked in screen order, and only the first failure is reported, anchored to
		// its field. The comparison rejects only the exact empty string, so input made only of
		// spaces passes this check.
		if (cardNumber.equalsIgnoreCase("")) {
			showInputErrorDialog(edtCardNumber, LanguageManager.getInstance().getValue("_T_ERROR_INPUT_EMPTY"));
		} else if (serial.equalsIgnoreCase("")) {
			showInputErrorDialog(edtSerial, LanguageManager.getInstance().getValue("_T_ERROR_INPUT_EMPTY"));
		} else if (email.equalsIgnoreCase("")) {
			showInputErrorDialog(edtEmail, LanguageManager.getInstance().getValue("_T_ERROR_INPUT_EMPTY"));
		} else if (!Utils.validateEmail(email)) {
			showInputErrorDialog(edtEmail, LanguageManager.getInstance().getValue("_T_ERROR_INVAID_EMAIL"));
		} else {
			// Reached only when all three fields are non-empty and the email passes validation.
			// The current typeCard is sent along with the raw field text, without trimming.
			this.delegate.upgradeWithMobicard(this.typeCard, cardNumber, serial, email);
		}
		
	}

}
