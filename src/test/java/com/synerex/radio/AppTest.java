/*
 * Base for the app's Robolectric tests. Before each test it wipes the app's data directory and
 * static state, and the StubServer is started once per class. launch() runs SplashActivity to its
 * end, builds MainActivity from the intent the splash started, and waits for the channel data
 * chain to finish. The remaining helpers find views by text, type or list item class, tap keys,
 * menu rows and dialog buttons, and run the main looper. Background work runs in real time while
 * the main looper is paused, so tests poll it with waitFor.
 */
package com.synerex.radio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.activity.SplashActivity;
import com.synerex.radio.data.Global;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.utils.DataAsynctask;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

import stubserver.StubServer;

/**
 * Starts the app as its launcher does (SplashActivity, which opens MainActivity), with the server
 * stand-in running, and drives it as a user would. All tests share this one configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowVisualizerRange.class)
public abstract class AppTest {
	/**
	 * The app's data directory. Deleting it before each test makes every test a first install, and
	 * tests may write files into it before launch.
	 */
	static final File APP_DIR = new File("/data/data/com.synerex.thairadio");

	/** The host's capture range, which Robolectric's Visualizer shadow leaves out. */
	@Implements(Visualizer.class)
	public static class ShadowVisualizerRange extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			// Minimum and maximum capture sizes. MusicChannelTest's bar count assumes a 1024-byte
			// capture, the top of this range.
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			// In milliHertz, as the Visualizer API reports rates, so 20 captures a second.
			return 20000;
		}
	}

	/**
	 * Static, so one StubServer serves every test of the class.
	 */
	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void freshInstall() {
		// Files go first, then the singletons, so nothing rebuilt from the old files survives.
		delete(APP_DIR);
		forgetProcess();
		// Static fields outlive a test. Each is put back to its starting value here, so a previous
		// test's engine, ad count or current URL can't leak into the next one.
		MainActivity.engine = null;
		RemoteConfig.ads_count = 0;
		RemoteConfig.bGetAds = false;
		Global.currentUrl = null;
	}

	/** The app's process ends: its singletons go, its files and settings stay. */
	protected static void forgetProcess() {
		// Nulling the instance fields makes the next launch rebuild these singletons from what is
		// on disk, which is how tests check that data was saved.
		RadioData.instance = null;
		DataManager.instance = null;
		ResourceManager.instance = null;
		LanguageManager.instance = null;
		DataAsynctask.instance = null;
	}

	/**
	 * Depth first: a directory's children are deleted before the directory itself. listFiles
	 * returns null for a plain file or a missing path, so a missing APP_DIR is fine.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** Launches the app and returns MainActivity once the channel data chain has ended. */
	protected MainActivity launch() {
		return launch(() -> {});
	}

	/** launch(), with host state set where the splash's licence check leaves off. */
	protected MainActivity launch(Runnable state) {
		// setup() runs create, start and resume. The splash finishes only after its off-thread
		// work, so its finishing is polled.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> splash.isFinishing());
		// Runs before MainActivity is built, so whatever it sets is in place when MainActivity is
		// created.
		state.run();
		// Building MainActivity from the splash's own intent keeps the extras the splash put in
		// it.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Done when DataAsynctask was never made or has no command in progress. The idle that
		// follows then runs the UI work the chain posted.
		waitFor(() -> DataAsynctask.instance == null || DataAsynctask.instance.getCommandType() == null);
		idle();
		return main;
	}

	/** The activity finishes and the host ends it: onDestroy runs. */
	protected static void exit(MainActivity main) {
		// finish() alone runs no lifecycle callbacks here. Instrumentation drives pause, stop and
		// destroy in the framework's order, so whatever the activity saves in those callbacks gets
		// written.
		main.finish();
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnStop(main);
		host.callActivityOnDestroy(main);
	}

	protected static void idle() {
		// Runs all work already due on the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(int secs) {
		// Moves the fake clock forward by secs seconds and runs the delayed tasks that fall due,
		// which is how timers and counters advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secs));
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Real time, not looper time: each round runs due main-thread work, then sleeps 20 ms so
		// background threads can progress. The test fails with "timed out" after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as an unchecked failure, because BooleanSupplier
				// callers can't throw checked exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	/** Every shown text under the view, in tree order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out, so icon-only buttons add nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		// AdapterView children are not walked, so list rows never appear. Tests read rows through
		// the adapter instead.
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The first shown view under root whose text is the given one. */
	protected static TextView find(View root, String text) {
		// Unlike collect, this does descend into AdapterViews, so it also finds texts in attached
		// list rows. The match is the first one in depth-first order.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// contentEquals compares the CharSequence itself, so styled text still matches a plain
		// String.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The first view of that class under root, shown or not. */
	protected static <T> T view(View root, Class<T> c) {
		return first(root, c, false);
	}

	/** The first shown view of that class under root. */
	protected static <T> T shownView(View root, Class<T> c) {
		return first(root, c, true);
	}

	/**
	 * With shown false, hidden views and their children are searched too. With shown true, a
	 * hidden view stops the search below it. The root is tested before its children, so it can be
	 * the match itself.
	 */
	private static <T> T first(View v, Class<T> c, boolean shown) {
		if (shown && v.getVisibility() != View.VISIBLE)
			return null;
		if (c.isInstance(v))
			return c.cast(v);
		// The loop condition doubles as the ViewGroup test, so a plain view has no children to
		// walk.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), c, shown);
			if (t != null)
				return t;
		}
		return null;
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected static String t(String key) {
		// Looks the text up in the current language, so assertions don't hard-code a language.
		return LanguageManager.getInstance().getValue(key);
	}

	/** A key pressed and let go. */
	protected static void key(Activity a, int code) {
		// A full press, down then up, so handlers acting on either event see it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	/** Taps the shown page's Back button. */
	protected static void back(Activity a) {
		// With no shown Back button, find returns null and this throws NullPointerException.
		find(root(a), t("_T_COMMON_BTN_BACK")).performClick();
		idle();
	}

	/** Taps the sliding menu's row with that name. */
	protected static void tapMenu(Activity a, String name) {
		// The sliding menu is the first shown list that holds a MenuObject. It must already be
		// open, or list is null.
		AdapterView<?> list = findList(root(a), MenuObject.class);
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof MenuObject && ((MenuObject) o).getName().equals(name)) {
				// A null view is passed: the item click listener still gets the position and the
				// adapter's id.
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu row " + name);
	}

	/** The first shown list under root whose items are of the given class. */
	protected static AdapterView<?> findList(View root, Class<?> itemClass) {
		// Hidden lists and subtrees are skipped.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// A list matches if any of its items is of the class, so an empty list never matches and
		// Object.class matches the first non-empty list.
		if (root instanceof AdapterView) {
			AdapterView<?> l = (AdapterView<?>) root;
			for (int i = 0; i < l.getCount(); i++)
				if (itemClass.isInstance(l.getItemAtPosition(i)))
					return l;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = findList(((ViewGroup) root).getChildAt(i), itemClass);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a dialog still showing counts, so a dismissed one gives null. Tests use that to
		// assert that no dialog is up.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Taps that button of the shown dialog. */
	protected static void press(int which) {
		// Idling first lets a dialog posted to the looper appear. With no dialog shown, this
		// throws NullPointerException.
		idle();
		dialog().getButton(which).performClick();
		idle();
	}

	protected static String dialogText(AlertDialog d) {
		// Title and message joined by "|", so one assertEquals checks both.
		return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
	}
}
