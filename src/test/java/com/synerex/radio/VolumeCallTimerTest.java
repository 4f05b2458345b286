/*
 * Drives MainActivity under Robolectric to check that the volume bar and the volume keys keep the
 * bar and STREAM_MUSIC in step. It also checks that phone-call states mute music and restore it,
 * and that the sleep timer's dialog, countdown, cancel and closing of the app work. Static helpers
 * read the shadowed AudioManager, set the shadowed TelephonyManager's call state, send touches,
 * open the timer dialog and find the countdown text. Each helper that changes state ends with
 * idle() before the caller asserts.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.synerex.radio.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class VolumeCallTimerTest extends AppTest {

	static AudioManager audio() {
		return (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	static int music() {
		return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** A finger put down and lifted at x on the bar. */
	static void touch(SeekBar sb, float x) {
		// Down and up share the down time t, and the up comes 50 ms later; y is the bar's vertical
		// middle, so x alone picks the level, width for the maximum and 0 for the minimum.
		long t = SystemClock.uptimeMillis();
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, sb.getHeight() / 2f, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, sb.getHeight() / 2f, 0));
		idle();
	}

	@Test
	public void volumeBarSetsTheMusicStreamAndVolumeKeysMoveTheBar() {
		MainActivity main = launch();
		SeekBar sb = shownView(root(main), SeekBar.class); // the volume bar
		int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar's range is the music stream's 0 to max, and it opens at the current level.
		assertEquals(max, sb.getMax());
		assertEquals(music(), sb.getProgress());

		touch(sb, sb.getWidth());
		assertEquals(max, music());
		key(main, KeyEvent.KEYCODE_VOLUME_UP);
		// Volume up at the maximum leaves the bar there; volume down then moves it one step, from
		// max to max - 1.
		assertEquals(max, sb.getProgress());
		key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(max - 1, sb.getProgress());

		touch(sb, 0);
		assertEquals(0, music());
		key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Volume down at 0 leaves the bar at 0, and volume up then moves it to 1.
		assertEquals(0, sb.getProgress());
		key(main, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1, sb.getProgress());
	}

	static void call(int state) {
		// Sets the shadow's call state with "0" as the number.
		shadowOf((TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "0");
		idle();
	}

	@Test
	public void aRingingCallMutesMusicAndHangingUpRestoresIt() {
		MainActivity main = launch();
		int before = music();
		// A phone-state broadcast is sent before any call state is set, and muting is checked only
		// after it.
		getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(0, music());
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(0, music());
		call(TelephonyManager.CALL_STATE_IDLE);
		// Hanging up gives back the level from before the ring, not the muted 0.
		assertEquals(before, music());

		// the user turns it up; the next call gives back that level
		SeekBar sb = shownView(root(main), SeekBar.class);
		touch(sb, sb.getWidth());
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(0, music());
		call(TelephonyManager.CALL_STATE_IDLE);
		// The level given back is the one at the time of the ring, here the maximum set by the
		// touch.
		assertEquals(sb.getMax(), music());

		// each phone-state broadcast leaves one listener in place, not one more
		getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		// getListenersForFlags is called by name through ReflectionHelpers, and the returned
		// Iterable is counted by hand.
		Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(
				shadowOf((TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE)), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		int n = 0;
		for (Object l : listeners)
			n++;
		assertEquals(1, n);
	}

	static TimePickerDialog pressTimer(MainActivity a) {
		find(root(a), t("_T_TIMER")).performClick();
		idle();
		// The newest dialog is taken as the timer's picker; the cast fails if the button opened
		// something else.
		return (TimePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** The sleep timer's countdown as the player shows it (hh:mm:ss), or null. */
	static String countdown(MainActivity a) {
		// The first text shaped like hh:mm:ss, or null once no countdown is shown.
		for (String s : texts(root(a)))
			if (s.matches("\\d\\d:\\d\\d:\\d\\d"))
				return s;
		return null;
	}

	static void setTimer(TimePickerDialog d, int h, int m) {
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void sleepTimerCountsDownAndClosesTheAppASecondPressCancels() {
		MainActivity main = launch();
		// a picker closed with Cancel sets nothing: the next press opens a new one
		TimePickerDialog d = pressTimer(main);
		assertEquals(t("_T_TIMER_PICKER_TITLE"), shadowOf(d).getTitle());
		press(DialogInterface.BUTTON_NEGATIVE);
		// The left operand is evaluated first, so the cancelled dialog is compared with the new
		// one, and d then holds the new one.
		assertNotSame(d, d = pressTimer(main));

		setTimer(d, 1, 30);
		assertEquals("01:30:00", countdown(main));
		idleFor(2);
		// Going by this check, idleFor counts seconds: 01:30:00 less 2 s is 01:29:58, and the
		// prefix "01:29:5" allows a little skew.
		assertTrue(countdown(main), countdown(main).startsWith("01:29:5"));
		pressTimer(main);
		idleFor(5);
		// A press while the timer runs cancels it, so no countdown remains.
		assertNull(countdown(main));

		setTimer(pressTimer(main), 0, 1);
		assertEquals("00:01:00", countdown(main));
		idleFor(50);
		assertFalse(main.isFinishing());
		idleFor(15);
		// A one-minute timer has not closed the app after 50 s, but has after 65 s.
		assertTrue(main.isFinishing());
	}
}
