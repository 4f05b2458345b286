/*
 * Drives the main activity through Robolectric to check the idle screen, the menu's mail, rate and
 * Facebook rows, the order in which the back key acts, the ad banner and the sliding menu's rows.
 * Each test starts with launch and reaches its screens by clicking views found by background
 * drawable or by text. It then polls the shared static MainActivity.engine for its state and
 * stream URL. The helpers work in a fixed order: pick starts a channel, playing waits for the
 * expected stream, and stop or stopped waits until both the engine and the player's status text
 * report the stop.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.ads.AdView;
import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.Constants;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.layout.IdleLayout;
import com.synerex.radio.layout.PlayLayout;
import com.synerex.radio.utils.RadioData;
import com.synerex.thairadio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Idle screen, sharing, back key, ads and the sliding menu. */
public class PlayerExtrasTest extends AppTest {
	/**
	 * The store page address that the share-by-mail body, the rate row and the exit dialog's link
	 * must all carry.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.synerex.thairadio";

	@Test
	public void idleScreenShowsARandomBackgroundPlaysStepsAndGoesBack() {
		MainActivity main = launch();
		// Opens the idle screen from the player by the button's translated text; the player layout
		// is removed while the idle layout shows.
		find(root(main), t("_T_IDLE")).performClick();
		IdleLayout idle = view(root(main), IdleLayout.class);
		assertNull(view(root(main), PlayLayout.class));
		// no channel yet: play does nothing
		button(idle, R.drawable.btn_play_idle).performClick();
		// With no channel chosen, play leaves the engine idle, and the idle screen still offers
		// play rather than pause.
		assertEquals(Constants.ENGINE_IDLE, MainActivity.engine.stateEngine);
		assertNotNull(button(idle, R.drawable.btn_play_idle));
		// tapping the screen picks one of the five backgrounds, and every one of them comes up
		Set<Integer> bgs = new HashSet<Integer>();
		// The background is read before each tap, so the first one counts too; if each tap picked
		// one of five at random, missing a given one in 200 draws has chance (4/5)^200, about
		// 4e-20.
		for (int i = 0; i < 200; i++) {
			bgs.add(res(idle.getBackground()));
			idle.performClick();
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.bg_idle_1, R.drawable.bg_idle_2, R.drawable.bg_idle_3,
				R.drawable.bg_idle_4, R.drawable.bg_idle_5)), bgs);
		button(idle, R.drawable.btn_back_idle).performClick();
		assertNotNull(view(root(main), PlayLayout.class));

		// Menu, Live radio, then Radio One starts the first stream, so the idle screen then has a
		// channel to show and step through.
		button(root(main), R.drawable.button_menu_state).performClick();
		tapMenu(main, t("_T_MENU_LIVE_RADIO"));
		pick(main, "Radio One");
		PlayLayout player = view(root(main), PlayLayout.class);
		find(root(main), t("_T_IDLE")).performClick();
		assertTrue(texts(idle).contains("Radio One"));
		playing("one");
		// Pausing from the idle screen is checked through the player layout taken above, which
		// must still receive the engine's reports while hidden.
		button(idle, R.drawable.btn_pause_idle).performClick();
		stopped(player);
		button(idle, R.drawable.btn_play_idle).performClick();
		playing("one");
		// Next and previous follow the channel list's order, so one steps to two and back, and the
		// shown name follows each step.
		button(idle, R.drawable.btn_next_idle).performClick();
		playing("two");
		assertTrue(texts(idle).contains("Radio Two"));
		button(idle, R.drawable.btn_prev_idle).performClick();
		playing("one");
		assertTrue(texts(idle).contains("Radio One"));
		// Back from the idle screen returns to the player rather than asking to exit.
		key(main, KeyEvent.KEYCODE_BACK);
		assertNotNull(view(root(main), PlayLayout.class));
		stop(main);
	}

	@Test
	public void menuRowsMailRateAndShareOnFacebook() {
		MainActivity main = launch();
		button(root(main), R.drawable.button_menu_state).performClick();
		// Feedback and Help each start a chooser that wraps a send intent; mail checks both
		// actions and returns the inner one.
		tapMenu(main, t("_T_MENU_FEEDBACK"));
		Intent mail = mail(main);
		assertEquals("support@radio-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback on Thai Radio 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		tapMenu(main, t("_T_MENU_HELP"));
		assertEquals("support@radio-app.example", mail(main).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Sharing by mail leaves the recipient empty and puts the store address on the body's last
		// line.
		tapMenu(main, t("_T_MENU_SHARE_VIA_EMAIL"));
		mail = mail(main);
		assertEquals("", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE));
		// Rate starts a view intent on the store address directly, with no chooser.
		tapMenu(main, t("_T_MENU_RATE"));
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());

		// Facebook.POSTS is static and keeps earlier tests' posts, so the count before the tap is
		// the index of the new post.
		int posts = Facebook.POSTS.size();
		tapMenu(main, t("_T_MENU_SHARE_VIA_FACEBOOK"));
		// The success toast is checked at once, while the post itself arrives later and is polled
		// for.
		assertEquals(t("_T_SHARE_FB_SUCCESS"), ShadowToast.getTextOfLatestToast());
		waitFor(() -> Facebook.POSTS.size() > posts);
		assertEquals("me/feed", Facebook.POSTS.get(posts).getString("graph_path"));
		assertEquals(STORE, Facebook.POSTS.get(posts).getString("message"));
	}

	@Test
	public void backKeyLeavesIdleThenClosesTheMenuThenAsksToExit() {
		MainActivity main = launch();
		// Dismisses the note dialog shown at launch, so the dialog checks below see only what the
		// back key opens.
		press(DialogInterface.BUTTON_POSITIVE); // the new-channel note
		find(root(main), t("_T_IDLE")).performClick();
		key(main, KeyEvent.KEYCODE_BACK);
		assertNotNull(view(root(main), PlayLayout.class));
		button(root(main), R.drawable.button_menu_state).performClick();
		// Back first closes the open menu and shows no dialog; only a back with the menu closed
		// asks to exit.
		key(main, KeyEvent.KEYCODE_BACK);
		assertNull(findList(root(main), MenuObject.class));
		assertNull(dialog());
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(t("_T_DIALOG_CONFIRM_EXIT_TITLE"), shadowOf(dialog()).getTitle());
		// No leaves the activity running, so the next back opens the dialog again.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(dialog());
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		TextView message = find(dialog().getWindow().getDecorView(), t("_T_DIALOG_CONFIRM_EXIT_MESSAGE"));
		Spanned text = (Spanned) message.getText();
		// The exit message must hold a clickable span over the rate text; clicking it opens the
		// store page and also finishes the activity.
		ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals("Tap here to rate!", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());
		link[0].onClick(message);
		assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());

		// reopened in the same process, the new player takes the engine's reports
		forgetProcess();
		main = launch();
		button(root(main), R.drawable.button_menu_state).performClick();
		tapMenu(main, t("_T_MENU_LIVE_RADIO"));
		pick(main, "Radio One");
		playing("one");
		PlayLayout player = view(root(main), PlayLayout.class);
		// The connecting status leaving the new player's text shows that it, not the finished
		// activity's player, gets the engine's reports.
		waitFor(() -> !texts(player).contains(t("_T_ENGINE_CONNECTING")));
		stop(main);
		key(main, KeyEvent.KEYCODE_BACK);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void adBannerTakesTheNextSourceShowsWhilePlayingAndCloses() {
		MainActivity main = launch();
		// the first source has no id, so its load fails and the second source's banner is taken
		assertTrue(RemoteConfig.bGetAds);
		// The reported id is the second source's, so the first source was passed over.
		assertEquals("stub-admob-unit", RemoteConfig.getAdsId());
		assertFalse(texts(root(main)).contains("Ad"));
		button(root(main), R.drawable.button_menu_state).performClick();
		tapMenu(main, t("_T_MENU_LIVE_RADIO"));
		pick(main, "Radio Three");
		playing("three");
		// The banner's text shows only once a stream plays, not at launch.
		assertTrue(texts(root(main)).contains("Ad"));
		// The close button is the strip's last child, after the AdView.
		ViewGroup strip = (ViewGroup) view(root(main), AdView.class).getParent();
		ImageView close = (ImageView) strip.getChildAt(strip.getChildCount() - 1);
		assertEquals(R.drawable.remove_ads_btn, res(close.getDrawable()));
		close.performClick();
		assertFalse(texts(root(main)).contains("Ad"));
		// the next stream shows it again; stopping hides it
		button(root(main), R.drawable.button_next_state_ver2).performClick();
		playing("four_high");
		assertTrue(texts(root(main)).contains("Ad"));
		stop(main);
		assertFalse(texts(root(main)).contains("Ad"));
	}

	@Test
	public void somaBannerWithNoAdGivesItsStripToTheNextSource() {
		// The lambda sets the remote config before the activity starts, so the banner is built
		// from these two sources.
		MainActivity main = launch(() -> {
			RemoteConfig.list_ads_source = "soma,admob";
			RemoteConfig.list_ads_id = "0,unit-7";
		});
		assertEquals("admob", RemoteConfig.getAdsSource());
		assertTrue(RemoteConfig.bGetAds);
		ViewGroup strip = (ViewGroup) view(root(main), AdView.class).getParent();
		// Only the AdView and its close button remain, so the failed first source left nothing in
		// the strip.
		assertEquals(2, strip.getChildCount());
		assertTrue(strip.getChildAt(0) instanceof AdView);
		assertEquals(R.drawable.remove_ads_btn, res(((ImageView) strip.getChildAt(1)).getDrawable()));
	}

	@Test
	public void noBannerWhenAdsAreOffOrTheKeyIsValid() {
		// Ads turned off gives no banner at all.
		MainActivity main = launch(() -> RemoteConfig.bAds = false);
		assertNull(view(root(main), AdView.class));
		forgetProcess();
		// A key state of 0 also gives no banner; the second launch follows forgetProcess so the
		// first one's state is not kept.
		main = launch(() -> RadioData.getInstance().keyState = 0);
		assertNull(view(root(main), AdView.class));
	}

	@Test
	public void menuButtonAndMenuKeyOpenTheMenuWithItsTwoSections() {
		MainActivity main = launch();
		assertNull(findList(root(main), MenuObject.class));
		button(root(main), R.drawable.button_menu_state).performClick();
		AdapterView<?> list = findList(root(main), MenuObject.class);
		List<String> rows = new ArrayList<String>();
		// Each adapter row's view is built with no recycled view and its texts gathered, so
		// section headers and item rows come out together in list order.
		for (int i = 0; i < list.getCount(); i++)
			rows.addAll(texts(list.getAdapter().getView(i, null, list)));
		assertEquals(Arrays.asList("Channels", "Live radio", "Music radio", "Show radio", "Favorite radio", "Custom radio", "Search radio",
				"Tools", "Settings", "Feedback", "Help", "Share via email", "Share on Facebook", "Rate this app", "About", "Upgrade"), rows);
		// a tap on the logo row beside the logo is no row's tap
		View logoRow = list.getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, logoRow.getHeight() / 2f, 0));
		idleFor(1);
		assertNotNull(findList(root(main), MenuObject.class));
		// The menu key toggles: it closes the open menu, then opens it again.
		key(main, KeyEvent.KEYCODE_MENU);
		assertNull(findList(root(main), MenuObject.class));
		key(main, KeyEvent.KEYCODE_MENU);
		assertNotNull(findList(root(main), MenuObject.class));
	}

	/**
	 * Clicks every row whose symbol matches, so two rows with one name would both be clicked; with
	 * no match nothing is clicked and the later playing wait fails.
	 */
	private static void pick(Activity a, String name) {
		AdapterView<?> l = findList(root(a), Channel.class);
		for (int i = 0; i < l.getCount(); i++)
			if (((Channel) l.getItemAtPosition(i)).getSymbol().equals(name))
				l.performItemClick(null, i, l.getItemIdAtPosition(i));
		// Runs the work the click queued on the main looper before the caller checks the screen.
		idle();
	}

	private static void playing(String stream) {
		// Both the playing state and the exact stream URL must match, so a channel still playing
		// from before does not count.
		waitFor(() -> MainActivity.engine.stateEngine == Constants.ENGINE_PLAYING && ("http://localhost/stream/" + stream).equals(MainActivity.engine.getCurrentUrl()));
		idle();
	}

	private static void stop(MainActivity main) {
		// The pause button found here is the player's, not the idle screen's, so this only works
		// while the player is shown.
		button(root(main), R.drawable.button_pause_state_ver2).performClick();
		stopped(view(root(main), PlayLayout.class));
	}

	/**
	 * The engine is idle and the player has taken that in (its "stopping" status is gone). The
	 * engine's state is read before the reports it posted are run, so a report still queued counts.
	 */
	private static void stopped(PlayLayout player) {
		waitFor(() -> {
			boolean engineIdle = MainActivity.engine.stateEngine == Constants.ENGINE_IDLE;
			// Runs queued reports after the state is read, so the status text is checked only
			// after every report the engine had posted has run.
			idle();
			return engineIdle && !texts(player).contains(t("_T_ENGINE_STOPPING"));
		});
	}

	private static Intent mail(Activity a) {
		// Takes the next started activity, so each call uses up one started intent, in order.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	private static int res(Drawable d) {
		// The resource id the drawable was built from, which the tests compare with R.drawable
		// ids.
		return shadowOf(d).getCreatedFromResId();
	}

	/** The first shown view under root whose background is that drawable. */
	private static View button(View root, int drawable) {
		// A hidden view and all it holds are skipped, so only visible buttons match; the search is
		// depth-first in child order.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root.getBackground() != null && res(root.getBackground()) == drawable)
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = button(((ViewGroup) root).getChildAt(i), drawable);
				if (v != null)
					return v;
			}
		return null;
	}
}
