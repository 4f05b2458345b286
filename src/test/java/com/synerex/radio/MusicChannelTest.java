/*
 * Music channels play through the activity's own MediaPlayer, while live streams go through
 * MainActivity.engine. The test reads private fields by reflection to check the player, the seek
 * bar and times, and the spectrum. The bars come from a Visualizer whose FFT the test supplies,
 * and a recording Canvas captures the drawn lines. It also checks that starting one kind of
 * playback stops the other, and that pausing or switching the spectrum off drops the visualizer.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.Constants;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.visualizer.VisualizerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

public class MusicChannelTest extends AppTest {

	/**
	 * Registers a duration in ms for one file under the music address, with no preparation delay.
	 * For example, alpha at 125000 ms shows as 02:05.
	 */
	static void media(String name, int ms) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/music/" + name + ".mp3"),
				new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	static void tapRow(MainActivity a, Class<?> type, String name) {
		AdapterView<?> list = findList(root(a), type);
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// A row's name is a category's name or a channel's symbol, by the item's type.
			if (name.equals(o instanceof Category ? ((Category) o).getName() : ((Channel) o).getSymbol())) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static MediaPlayer player(MainActivity a) {
		// Reflection reads the private field, which is null after a pause releases the player.
		return getField(a, "mediaPlayer");
	}

	/** Records drawLines: {x, y0, x, y1} per bar. */
	static class LineCanvas extends Canvas {
		final List<float[]> lines = new ArrayList<float[]>();

		LineCanvas() {
			super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawLines(float[] pts, Paint paint) {
			// The array is copied in case the caller reuses it.
			lines.add(pts.clone());
		}
	}

	static LineCanvas capture(VisualizerView view, final int loudBin) {
		// The visualizer the view holds now; it is replaced when the song changes.
		Visualizer vis = getField(view, "visualizer");
		ShadowVisualizer sv = Shadow.extract(vis);
		sv.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				// The FFT bytes come as real and imaginary pairs. For bins 1 to n/2-1 the real
				// part is set to 127 on loudBin and 8 elsewhere, and the imaginary part stays 0,
				// so a bin's squared magnitude is 16129 or 64. Bin 0 is left untouched.
				for (int k = 1; k < fft.length / 2; k++)
					fft[2 * k] = (byte) (k == loudBin ? 127 : 8);
				return Visualizer.SUCCESS;
			}
		});
		// Delivers the capture to the view's listener. Idling runs any UI work it posts, and the
		// view is then drawn onto the recording canvas.
		sv.triggerDataCapture();
		idle();
		LineCanvas c = new LineCanvas();
		view.draw(c);
		return c;
	}

	/** Opens the menu and goes back to its first page. */
	static void menuPage(MainActivity a) {
		key(a, KeyEvent.KEYCODE_MENU);
		// Pages back until the menu's own list shows. back throws if no Back button is shown.
		while (findList(root(a), MenuObject.class) == null)
			back(a);
	}

	static void play(MainActivity a, String menuRow, String category, String channel) {
		menuPage(a);
		tapMenu(a, t(menuRow));
		if (category != null)
			tapRow(a, Category.class, category);
		tapRow(a, Channel.class, channel);
	}

	/** Checks one bar per 4 FFT bins, standing on the bottom edge, the loud bin's bar tallest. */
	static void assertBars(VisualizerView view, int loudBin) {
		LineCanvas c = capture(view, loudBin);
		assertEquals(1, c.lines.size());
		float[] pts = c.lines.get(0);
		float h = view.getHeight();
		// The top level, log10(32768), about 4.515. A loud bar is log10(16129)/4.515, about 0.93
		// of the height, and a quiet one log10(64)/4.515, about 0.40.
		double max = Math.log10(2 * 128 * 128);
		// (1024/2 - 1) / 4 = 127 bars of 4 floats each, 508 values, drawn in one drawLines call.
		assertEquals((1024 / 2 - 1) / 4 * 4, pts.length);
		for (int i = 0; i < pts.length / 4; i++) {
			// Bar i is expected at bin 4(i + 1), so loud bin 8 is bar 1 and bin 40 is bar 9.
			double level = (i + 1) * 4 == loudBin ? Math.log10(127 * 127) : Math.log10(8 * 8);
			// Each bar starts on the bottom edge, y0 = h, and rises by its level's share of h,
			// within half a pixel.
			assertEquals(h, pts[i * 4 + 1], 0.01);
			assertEquals("bar " + i, h * level / max, pts[i * 4 + 1] - pts[i * 4 + 3], 0.5);
		}
	}

	@Test
	public void musicChannelsPlayWithSeekBarTimesAndSpectrumBars() {
		media("alpha", 125000);
		media("beta", 61000);
		MainActivity main = launch();
		play(main, "_T_MENU_MUSIC_RADIO", "Pop", "Song Alpha");
		MediaPlayer first = player(main);
		assertTrue(first.isPlaying());
		// The elapsed and total times: 125000 ms is 02:05.
		assertTrue(texts(root(main)).containsAll(Arrays.asList("Song Alpha", "00:00", "02:05")));
		SeekBar seek = shownView(root(main), SeekBar.class);
		assertEquals(125000, seek.getMax());
		// A touch at half the bar's width should seek to about 62500 ms. The 3000 ms tolerance
		// allows for the bar's padding.
		VolumeCallTimerTest.touch(seek, seek.getWidth() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(62500, first.getCurrentPosition(), 3000);

		// spectrum is on by default: the visualizer shows the player's FFT as bars
		VisualizerView view = getField(main, "visualizerView");
		assertEquals(View.VISIBLE, view.getVisibility());
		assertBars(view, 8);
		Visualizer firstVis = getField(view, "visualizer");

		key(main, KeyEvent.KEYCODE_MENU);
		tapRow(main, Channel.class, "Song Beta");
		// Changing songs releases the old player, which leaves the shadow in its END state.
		assertEquals(State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());
		assertTrue(player(main).isPlaying());
		assertTrue(texts(root(main)).containsAll(Arrays.asList("Song Beta", "01:01")));
		// A new Visualizer is made for the new player.
		assertNotSame(firstVis, getField(view, "visualizer"));
		assertBars(view, 40);
	}

	@Test
	public void musicAndStreamsNeverSoundTogetherPauseAndSpectrumOffDropTheVisualizer() {
		media("alpha", 125000);
		MainActivity main = launch();
		View playLayout = getField(main, "playLayout");
		VisualizerView view = getField(main, "visualizerView");
		View still = getField(main, "ivVisualizer");
		play(main, "_T_MENU_LIVE_RADIO", null, "Radio One");
		// The stream must be playing through the engine before music starts, and starting music
		// must bring the engine back to idle.
		waitFor(() -> MainActivity.engine.stateEngine == Constants.ENGINE_PLAYING);
		play(main, "_T_MENU_MUSIC_RADIO", "Pop", "Song Alpha");
		waitFor(() -> MainActivity.engine.stateEngine == Constants.ENGINE_IDLE);
		assertTrue(player(main).isPlaying());

		// pause (button 14) releases the player and puts the still image back
		playLayout.findViewById(14).performClick();
		// A pause releases the player, so the field is null.
		assertNull(player(main));
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(View.VISIBLE, still.getVisibility());

		// with spectrum off, play (button 13) plays without a visualizer
		RadioData.getInstance().saveSpectrum(false);
		playLayout.findViewById(13).performClick();
		idle();
		assertTrue(player(main).isPlaying());
		assertEquals(View.GONE, view.getVisibility());
		// No Visualizer is made at all when the spectrum is off.
		assertNull(getField(view, "visualizer"));

		play(main, "_T_MENU_LIVE_RADIO", null, "Radio Three");
		// A live channel drops the music player and its total time.
		assertNull(player(main));
		assertFalse(texts(root(main)).contains("02:05"));
		waitFor(() -> MainActivity.engine.stateEngine == Constants.ENGINE_PLAYING);
	}
}
