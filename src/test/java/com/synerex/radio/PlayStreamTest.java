/*
 * Live channels play through MainActivity.engine, which works off the main thread. Tests tap rows
 * or player buttons, then poll Global.currentUrl (set once a stream plays) and engine.stateEngine.
 * They check the connecting and stopping texts, the play and pause buttons, the play-time counter,
 * and the channel-error and network dialogs. They also cover next and previous on the player and
 * idle screens, buffer text, and a connection timeout.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.Constants;
import com.synerex.radio.data.Global;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.layout.IdleLayout;
import com.synerex.radio.layout.PlayLayout;
import com.synerex.radio.utils.RadioData;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Live streams through PlayEngine and the native engine stand-in: play, stop, errors, next/prev. */
public class PlayStreamTest extends AppTest {
	// PlayLayout's view ids
	static final int MENU = 1, IDLE = 10, PLAY = 13, PAUSE = 14, PREV = 17, NEXT = 18;
	// IdleLayout's view ids
	static final int I_PREV = 2, I_NEXT = 3, I_PAUSE = 5;
	/**
	 * The values Global.currentUrl takes once Radio One, Two or Three is playing.
	 */
	static final String ONE = "http://localhost/stream/one", TWO = "http://localhost/stream/two",
			THREE = "http://localhost/stream/three";

	static View button(Activity a, Class<? extends View> layout, int id) {
		// The id is looked up inside the first shown layout of that class; with none shown this
		// throws NullPointerException.
		return shownView(root(a), layout).findViewById(id);
	}

	static boolean shown(Activity a, int playLayoutId) {
		return button(a, PlayLayout.class, playLayoutId).getVisibility() == View.VISIBLE;
	}

	static boolean shows(Activity a, String text) {
		return texts(root(a)).contains(text);
	}

	/** The play-time counter, in seconds. */
	static int played(Activity a) {
		// Three colon-separated parts, so "00:01:05" gives 0*3600 + 1*60 + 5 = 65.
		String[] p = shownView(root(a), PlayLayout.class).getTvTotalPlayTime().getText().toString().split(":");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}

	/** Opens the menu with the player's menu button and taps the channel's row in the list page (Live radio first). */
	static void tapChannel(Activity a, String page, String name) {
		button(a, PlayLayout.class, MENU).performClick();
		// The menu may reopen on the channel page left before, and then no menu list is shown and
		// the list is used as it is.
		if (findList(root(a), MenuObject.class) != null)
			tapMenu(a, t(page));
		AdapterView<?> list = findList(root(a), Channel.class);
		for (int i = 0; i < list.getCount(); i++)
			if (((Channel) list.getItemAtPosition(i)).getSymbol().equals(name)) {
				// No idle after the tap, so the caller can still see intermediate states such as
				// the connecting text.
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no channel " + name);
	}

	static void tapChannel(Activity a, String name) {
		tapChannel(a, "_T_MENU_LIVE_RADIO", name);
	}

	/** Launches the app and closes the new-channel note of the first run. */
	MainActivity start() {
		MainActivity m = launch();
		// A first run always brings up the new-channel note, which must be closed before the
		// player can be used.
		press(AlertDialog.BUTTON_POSITIVE);
		return m;
	}

	/** Pauses and waits for the engine to be idle, so the next test starts clean (play has the id before pause). */
	static void pause(Activity a, Class<? extends View> layout, int pauseId) {
		button(a, layout, pauseId).performClick();
		// After the engine is idle, the pause button must be gone and play shown.
		waitFor(() -> MainActivity.engine.stateEngine == Constants.ENGINE_IDLE);
		idle();
		assertEquals(View.GONE, button(a, layout, pauseId).getVisibility());
		assertEquals(View.VISIBLE, button(a, layout, pauseId - 1).getVisibility());
	}

	@Test
	public void liveChannelConnectsPlaysStopsAndASecondTapIsParkedUntilTheStop() {
		MainActivity m = start();
		tapChannel(m, "Radio One");
		// Checked right after the tap, before the background connect ends.
		assertTrue(shows(m, t("_T_ENGINE_CONNECTING")));
		assertTrue(shown(m, PAUSE));
		assertFalse(shown(m, PLAY));
		waitFor(() -> ONE.equals(Global.currentUrl));
		assertFalse(shows(m, t("_T_ENGINE_CONNECTING")));
		idleFor(3);
		// The three-second clock advance is what ticks the counter.
		assertTrue(played(m) >= 3);

		tapChannel(m, "Radio Two");
		// the playing stream is stopped first; the second one starts after the stop
		assertTrue(shows(m, t("_T_ENGINE_STOPPING")));
		waitFor(() -> TWO.equals(Global.currentUrl));
		idle();
		// the counter starts again for the new stream
		assertTrue(played(m) < 3);
		assertTrue(shows(m, "Radio Two"));
		assertTrue(shown(m, PAUSE));

		button(m, PlayLayout.class, PAUSE).performClick();
		assertTrue(shows(m, t("_T_ENGINE_STOPPING")));
		// Play shows right away, while the stop is still in progress.
		assertTrue(shown(m, PLAY));
		waitFor(() -> !shows(m, t("_T_ENGINE_STOPPING")));
		assertTrue(shown(m, PLAY));
		assertFalse(shown(m, PAUSE));
		assertEquals(Constants.ENGINE_IDLE, MainActivity.engine.stateEngine);
	}

	@Test
	public void unreachableStreamGivesChannelErrorDialogAndNoNetworkTheNetworkDialog() {
		MainActivity m = start();
		tapChannel(m, "Radio Five");
		// The failure comes from a background attempt, so the dialog is polled for.
		waitFor(() -> dialog() != null);
		AlertDialog d = dialog();
		assertEquals(t("_T_TITLE_CHANNEL_ERROR") + "|" + t("_T_MESSAGE_CHANNEL_ERROR"), dialogText(d));
		assertEquals(t("_T_DIALOG_CLOSE"), d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(t("_T_REPORT"), d.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals(t("_T_TRY_AGAIN"), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertTrue(shown(m, PLAY));
		// A failed stream records no URL.
		assertNull(Global.currentUrl);

		// The neutral button reports the channel: a thank-you toast appears and the dialog closes.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(t("_T_THANK_YOU_REPORT"), ShadowToast.getTextOfLatestToast());
		assertNull(dialog());

		// the user taps it again, then tries again from the dialog: it retries and fails again
		tapChannel(m, "Radio Five");
		waitFor(() -> dialog() != null);
		AlertDialog d2 = dialog();
		// Try again starts a new attempt, whose failure brings up a new dialog distinct from d2.
		d2.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> dialog() != null && dialog() != d2);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(dialog());
		// Radio Five is the list's last channel: next leaves it as it is
		button(m, PlayLayout.class, NEXT).performClick();
		idle();
		assertTrue(shows(m, "Radio Five"));
		assertNull(dialog());

		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network disconnected, the network dialog is up straight after the tap,
		// with no wait, before any stream starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		tapChannel(m, "Radio One");
		AlertDialog n = dialog();
		assertEquals(t("_T_DIALOG_ERROR_NETWORK_TITLE") + "|" + t("_T_DIALOG_ERROR_NETWORK_MESSAGE"), dialogText(n));
		assertEquals(t("_T_DIALOG_CANCEL"), n.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The positive button opens the Wi-Fi settings.
		n.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
		// nothing plays and the channel shown stays
		assertTrue(shows(m, "Radio Five"));
		assertFalse(shows(m, "Radio One"));
		assertTrue(shown(m, PLAY));
	}

	@Test
	public void nextAndPreviousFromThePlayerAndFromTheIdleScreen() {
		MainActivity m = start();
		tapChannel(m, "Radio One");
		waitFor(() -> ONE.equals(Global.currentUrl));
		// the first channel has no previous one: it goes on playing
		button(m, PlayLayout.class, PREV).performClick();
		assertFalse(shows(m, t("_T_ENGINE_STOPPING")));
		assertTrue(shows(m, "Radio One"));
		assertTrue(shown(m, PAUSE));

		button(m, PlayLayout.class, NEXT).performClick();
		assertTrue(shows(m, "Radio Two"));
		waitFor(() -> TWO.equals(Global.currentUrl));

		// Switches to the idle screen, which has its own previous, next and pause ids.
		button(m, PlayLayout.class, IDLE).performClick();
		idle();
		assertTrue(shows(m, "Radio Two"));
		button(m, IdleLayout.class, I_NEXT).performClick();
		assertTrue(shows(m, "Radio Three"));
		waitFor(() -> THREE.equals(Global.currentUrl));
		button(m, IdleLayout.class, I_PREV).performClick();
		assertTrue(shows(m, "Radio Two"));
		waitFor(() -> TWO.equals(Global.currentUrl));
		pause(m, IdleLayout.class, I_PAUSE);
	}

	@Test
	public void samePlayingStreamIsNotRestartedAndBufferTextShowsOnlyWhilePlaying() {
		MainActivity m = start();
		tapChannel(m, "Radio One");
		waitFor(() -> ONE.equals(Global.currentUrl));
		idleFor(2);
		int secs = played(m);
		assertTrue(secs >= 2);
		// Tapping the channel already playing starts no stop and leaves the counter where it was;
		// it keeps counting afterwards.
		tapChannel(m, "Radio One");
		assertFalse(shows(m, t("_T_ENGINE_STOPPING")));
		assertEquals(secs, played(m));
		idleFor(1);
		assertTrue(played(m) > secs);
		assertTrue(shown(m, PAUSE));
		assertEquals(ONE, Global.currentUrl);

		// the engine reports its buffer as it fills
		String buffering = t("_T_ENGINE_BUFFER") + " 40%";
		// Called directly as the engine's report would be: 40 shows the buffer text with "40%",
		// 100 hides it, and after a pause even 40 shows nothing.
		MainActivity.engine.updateBufferStatus(40);
		idle();
		assertTrue(shows(m, buffering));
		MainActivity.engine.updateBufferStatus(100);
		idle();
		assertFalse(shows(m, buffering));
		pause(m, PlayLayout.class, PAUSE);
		MainActivity.engine.updateBufferStatus(40);
		idle();
		assertFalse(shows(m, buffering));
	}

	@Test
	public void streamThatNeverAnswersEndsWithTheConnectionTimeoutToast() throws Exception {
		// Port 0 picks a free loopback port with a backlog of 5. accept() is never called, so
		// connections complete but nothing is read or written. The socket closes when the block
		// ends.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// a custom channel saved earlier, whose server takes the connection but never answers
			APP_DIR.mkdirs();
			// Written after freshInstall and before launch, so the app finds one custom channel at
			// start, listed under the custom radio page.
			try (FileWriter w = new FileWriter(new File(APP_DIR, "extern_channel.dat"))) {
				w.write("[{\"available\":1,\"icon_name\":\"\",\"id\":900,\"description\":\"\",\"symbol\":\"Silent\",\"type_tv\":1,"
						+ "\"type_channel\":2,\"watch_counter\":0,\"favorite\":false,\"url0\":\"http://localhost:"
						+ silent.getLocalPort() + "/s\",\"source0\":\"\",\"priority0\":0}]");
			}
			MainActivity m = start();
			// Set after launch and before the tap; the one-second clock advance below, with
			// polling, lets the connect time out.
			RadioData.getInstance().saveConnectionTimeout(1);
			tapChannel(m, "_T_MENU_CUSTOM_RADIO", "Silent");
			assertTrue(shows(m, t("_T_ENGINE_CONNECTING")));
			idleFor(1);
			// The toast text is a fixed string, not a translated key.
			waitFor(() -> "connection timeout".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(shown(m, PLAY));
			assertFalse(shows(m, t("_T_ENGINE_CONNECTING")));
			assertNull(Global.currentUrl);
			assertEquals(Constants.ENGINE_IDLE, MainActivity.engine.stateEngine);
		}
	}
}
