/*
 * Exercises the sliding menu's tools through Robolectric: custom channels that are created,
 * deleted, played and found again after a relaunch; screen-on, spectrum, timeout and language
 * settings that must survive a restart; the about text; both upgrade forms; and the check that
 * refuses product keys. Screens are reached with open, which presses the menu key and taps a row.
 * Buttons are then found by their exact text, and EditTexts by their index among the shown fields
 * in tree order, so the helpers depend on layout order. Form errors are read from the latest
 * showing popup, and server answers from the dialog once DataAsynctask.instance is back to null.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.data.UpgradeObject;
import com.synerex.radio.utils.Base64Coder;
import com.synerex.radio.utils.DataAsynctask;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.Utils;
import com.synerex.radio.verticalseekbar.VerticalSeekBar;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The sliding menu's tools: custom radio, settings, about, upgrade; and the product-key check. */
public class ToolsTest extends AppTest {
	/**
	 * A mask for the keep-screen-on window flag; ANDing the window's flags with it tests that one
	 * bit.
	 */
	static final int KEEP_ON = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

	@Test
	public void customRadioIsCreatedListedDeletedPlayedAndKeptAcrossARestart() {
		MainActivity main = launch();
		open(main, t("_T_MENU_CUSTOM_RADIO"));
		String create = t("_T_COMMON_BTN_CREATE_CHANNEL");
		click(main, create);
		fill(main, "Jazz Box", "Smooth", "");
		click(main, create);
		// A blank URL is refused with the empty-input popup, and the form stays open for the next
		// fill.
		assertEquals(t("_T_ERROR_INPUT_EMPTY"), popupText());
		fill(main, "Jazz Box", "Smooth", "http://localhost/stream/jazz");
		// This click saves Jazz Box and the next one opens an empty form, so the create button
		// both opens and submits the form.
		click(main, create);
		click(main, create);
		fill(main, "Talk Box", "Words", "http://localhost/stream/talk");
		click(main, create);
		assertEquals("[Jazz Box, Talk Box]", symbols(main));

		// A long press on the second row, Talk Box, asks before deleting; No keeps both channels
		// and Yes removes only that row.
		findList(root(main), Channel.class).getChildAt(1).performLongClick();
		assertEquals(t("_T_DIALOG_DELETE_TITLE") + "|" + t("_T_DIALOG_DELETE_CUSTOM_CHANNEL_MESSAGE"), dialogText(dialog()));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[Jazz Box, Talk Box]", symbols(main));
		findList(root(main), Channel.class).getChildAt(1).performLongClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[Jazz Box]", symbols(main));

		AdapterView<?> list = findList(root(main), Channel.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertTrue(texts(root(main)).toString(), texts(root(main)).contains("Jazz Box"));
		// Playing a custom channel makes its id the current channel id.
		assertEquals(((Channel) list.getItemAtPosition(0)).getId(), RadioData.getInstance().currentChannelId);

		// exit: back key, Yes; the host then ends the finishing activity
		key(main, KeyEvent.KEYCODE_BACK);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// After exit and a relaunch with forgetProcess, the list must come from stored data, not
		// from memory.
		exit(main);
		forgetProcess();
		main = launch();
		open(main, t("_T_MENU_CUSTOM_RADIO"));
		assertEquals("[Jazz Box]", symbols(main));
	}

	@Test
	public void settingsChangeScreenOnSpectrumTimeoutAndLanguageAndKeepThem() {
		MainActivity main = launch();
		open(main, t("_T_MENU_SETTING"));
		List<ToggleButton> toggles = all(root(main), ToggleButton.class);
		// Screen-on is set by default; the second toggle clears and sets the flag, and the first
		// toggle turns the spectrum off.
		assertEquals(KEEP_ON, main.getWindow().getAttributes().flags & KEEP_ON);
		toggles.get(1).performClick();
		assertEquals(0, main.getWindow().getAttributes().flags & KEEP_ON);
		toggles.get(1).performClick();
		assertEquals(KEEP_ON, main.getWindow().getAttributes().flags & KEEP_ON);
		toggles.get(0).performClick();
		assertFalse(RadioData.getInstance().bSpectrum);

		click(main, "20 " + t("_T_TEXT_SECS"));
		View bar = all(popup().getContentView(), VerticalSeekBar.class).get(0);
		// A touch 25.5/40 of the way down the bar must show 35 seconds, and a touch above the top
		// gives the most, 60, which later reads back as progress 40.
		touch(bar, bar.getHeight() * 25.5f / 40);
		assertNotNull(button(root(main), "35 " + t("_T_TEXT_SECS")));
		touch(bar, -20); // past the top: the most
		assertNotNull(button(root(main), "60 " + t("_T_TEXT_SECS")));
		assertEquals(60, RadioData.getInstance().connectionTimeout);

		// Choosing the second language asks before restarting, and Yes finishes the activity.
		all(root(main), RadioButton.class).get(1).performClick();
		idle();
		assertEquals(t("_T_TITLE_DIALOG_LANGUAGE_CHANGE") + "|" + t("_T_MESSAGE_DIALOG_LANGUAGE_CHANGE"), dialogText(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());

		forgetProcess();
		main = launch();
		// After the restart the labels are in the chosen language, so the row and button are
		// matched by that language's text.
		open(main, "Cài đặt");
		assertFalse(all(root(main), ToggleButton.class).get(0).isChecked());
		assertTrue(all(root(main), RadioButton.class).get(1).isChecked());
		click(main, "60 giây");
		assertEquals(40, all(popup().getContentView(), VerticalSeekBar.class).get(0).getProgress());
	}

	@Test
	public void aboutShowsTheAppNameVersionAndTexts() {
		MainActivity main = launch();
		open(main, t("_T_MENU_ABOUT"));
		List<String> shown = texts(root(main));
		assertTrue(shown.toString(), shown.contains("Thai Radio"));
		assertTrue(shown.toString(), shown.contains(t("_T_ABOUT_VERSION") + " 1.0\n" + t("_T_ABOUT_COPYRIGHT") + "\n"
				+ t("_T_ABOUT_WEBSITE") + "\n" + t("_T_ABOUT_EMAIL")));
		click(main, t("_T_COMMON_BTN_BACK"));
		assertNotNull(findList(root(main), MenuObject.class));
	}

	@Test
	public void redeemCodeFormChecksItsFieldsAndShowsTheServersAnswers() throws Exception {
		MainActivity main = launch();
		open(main, t("_T_MENU_UPGRADE"));
		AdapterView<?> options = findList(root(main), UpgradeObject.class);
		// This build offers a single upgrade option, the code form.
		assertEquals(1, options.getCount());
		options.performItemClick(options.getChildAt(0), 0, 0);
		idle();
		String upgrade = t("_T_BUTTON_UPGRADE");
		click(main, upgrade);
		assertEquals(t("_T_ERROR_INPUT_EMPTY"), popupText());
		// Any empty field gives the empty-input popup before the email's form is checked.
		type(main, "LOCKED0001", "");
		click(main, upgrade);
		assertEquals(t("_T_ERROR_INPUT_EMPTY"), popupText());
		type(main, "LOCKED0001", "me@mail");
		click(main, upgrade);
		assertEquals(t("_T_ERROR_INVAID_EMAIL"), popupText());
		// typing puts a dash after each four characters and stops at 24; the server gets the code without dashes
		type(main, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "");
		// Twenty letters and four dashes make 24 characters, so U through Z never enter the field.
		assertEquals("ABCD-EFGH-IJKL-MNOP-QRST", all(root(main), EditText.class).get(0).getText().toString());

		String failed = t("_T_TITLE_UPGRADE_FAILURE") + "|";
		assertEquals(failed + t("_T_KEY_LOCKED"), submit(main, "LOCKED0001"));
		assertEquals(failed + t("_T_MESSAGE_UPGRADE_FAILURE"), submit(main, "FRESH0001"));
		// Registering OWNCODE7 with the test service before sending it makes the third answer a
		// success, where the unregistered FRESH0001 failed.
		new URL("http://service.example/test/register?code=OWNCODE7").openStream().close();
		assertEquals(t("_T_TITLE_UPGRADE_SUCCESS") + "|" + t("_T_MESSAGE_UPGRADE_SUCCESS"), submit(main, "OWNCODE7"));
	}

	@Test
	public void mobileCardFormOfAVersionZeroBuildChecksItsFieldsAndShowsTheServersRefusal() {
		MainActivity main = launch();
		// Setting version 0 before opening the screen gives two options, the first being the card
		// form.
		RadioData.getInstance().saveVersionRadio(0);
		open(main, t("_T_MENU_UPGRADE"));
		AdapterView<?> options = findList(root(main), UpgradeObject.class);
		assertEquals(2, options.getCount());
		options.performItemClick(options.getChildAt(0), 0, 0);
		idle();
		String upgrade = t("_T_BUTTON_UPGRADE");
		click(main, upgrade);
		assertEquals(t("_T_ERROR_INPUT_EMPTY"), popupText());
		fill(main, "123456789", "SER42", "me@");
		click(main, upgrade);
		assertEquals(t("_T_ERROR_INVAID_EMAIL"), popupText());
		fill(main, "123456789", "SER42", "me@mail.example");
		click(main, upgrade);
		// Waits for the request task to clear its static instance, then runs the queued result so
		// its dialog is shown.
		waitFor(() -> DataAsynctask.instance == null);
		idle();
		assertEquals(t("_T_TITLE_UPGRADE_FAILURE") + "|The card was not accepted.", dialogText(dialog()));
	}

	@Test
	public void aSavedProductKeyIsNotAcceptedAtLaunch() {
		// The data store is initialised by hand because no activity has launched yet to save the
		// key through.
		RadioData.getInstance().init(RuntimeEnvironment.getApplication());
		RadioData.getInstance().saveProductKey("not-a-key");
		forgetProcess();
		MainActivity main = launch();
		// the server's config (status -1) drops the saved key; the app stays unregistered, with ads
		assertNull(RadioData.getInstance().productKey);
		assertNotEquals(0, RadioData.getInstance().keyState);
		assertNotNull(view(root(main), com.google.ads.AdView.class));
		open(main, t("_T_MENU_UPGRADE"));
	}

	@Test
	public void theCertificationCheckRefusesKeysNotMadeForThisDevice() {
		MainActivity main = launch();
		// A malformed string and a 256-byte Base64 blob are both refused, and the blob is still
		// refused after publicKey is cleared.
		String blob = new String(Base64Coder.encode(new byte[256]));
		for (String key : new String[] { "not-a-key", blob })
			assertFalse(key, Utils.parseCertification(main, key));
		RadioData.getInstance().publicKey = null;
		assertFalse(Utils.parseCertification(main, blob));
	}

	/** Opens the sliding menu with the menu key and taps its row. */
	private static void open(MainActivity main, String row) {
		key(main, KeyEvent.KEYCODE_MENU);
		tapMenu(main, row);
	}

	private static void fill(MainActivity main, String... values) {
		// Fills the shown EditTexts in tree order; fields past the values given keep their text.
		List<EditText> edits = all(root(main), EditText.class);
		for (int i = 0; i < values.length; i++)
			edits.get(i).setText(values[i]);
	}

	/** Types the code key by key into the emptied first field; sets the email. */
	private static void type(MainActivity main, String code, String email) {
		// Empties the code field first, so every appended character is handled as if typed one by
		// one.
		fill(main, "", email);
		EditText field = all(root(main), EditText.class).get(0);
		for (char c : code.toCharArray())
			field.append(String.valueOf(c));
	}

	/** Sends the code with a good email; returns the answer dialog's text and closes it. */
	private static String submit(MainActivity main, String code) {
		type(main, code, "me@mail.example");
		click(main, t("_T_BUTTON_UPGRADE"));
		waitFor(() -> DataAsynctask.instance == null);
		idle();
		String text = dialogText(dialog());
		press(AlertDialog.BUTTON_POSITIVE);
		return text;
	}

	private static String symbols(MainActivity main) {
		List<String> out = new ArrayList<String>();
		AdapterView<?> list = findList(root(main), Channel.class);
		// A list that is not shown gives "[]".
		for (int i = 0; list != null && i < list.getCount(); i++)
			out.add(((Channel) list.getItemAtPosition(i)).getSymbol());
		return out.toString();
	}

	private static void touch(View bar, float y) {
		// Down and up at the same point act as a single tap at that height.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	private static PopupWindow popup() {
		// The latest popup the app has made, which may be an old one that is no longer showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String popupText() {
		PopupWindow p = popup();
		// Null unless that popup is showing; otherwise its texts are joined with "|".
		return p != null && p.isShowing() ? String.join("|", texts(p.getContentView())) : null;
	}

	private static void click(MainActivity main, String text) {
		Button b = button(root(main), text);
		// A missing button fails the test with its text rather than with a null pointer.
		assertNotNull("no button " + text, b);
		b.performClick();
		idle();
	}

	private static Button button(View root, String text) {
		for (Button b : all(root, Button.class))
			if (text.contentEquals(b.getText()))
				return b;
		return null;
	}

	/** The shown views of that class under root, in tree order. */
	private static <T extends View> List<T> all(View root, Class<T> c) {
		List<T> out = new ArrayList<T>();
		if (root.getVisibility() != View.VISIBLE)
			return out;
		if (c.isInstance(root))
			out.add(c.cast(root));
		// Does not descend into AdapterViews, so views inside list rows are never collected.
		for (int i = 0; root instanceof ViewGroup && !(root instanceof AdapterView) && i < ((ViewGroup) root).getChildCount(); i++)
			out.addAll(all(((ViewGroup) root).getChildAt(i), c));
		return out;
	}
}
