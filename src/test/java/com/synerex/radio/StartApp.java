/*
 * Runs the app once in Robolectric for each start command and prints the player's texts, any
 * dialog's title and message, and the sliding menu's row names to standard output. Settings carry
 * over because they are restored into the app's SharedPreferences before launch and saved back
 * after the output is printed, each value written as its simple class name, a colon, then the
 * value.
 */
package com.synerex.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.MenuObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command's host (./start): launches the app through its launcher intent in Robolectric
 * and prints what the screen shows. As a device would, it keeps the app's files and its settings
 * (SharedPreferences, saved here beside the app's files) from one start to the next.
 */
public class StartApp extends AppTest {
	/**
	 * A properties file under the app's directory; it is absent before the first start.
	 */
	static final File PREFS = new File(APP_DIR, "shared_prefs/RADIO_DATA.properties");

	@Override
	public void freshInstall() {
		// Replaces the inherited fresh-install step with only clearing the static engine, so each
		// start builds a new engine; this method does not touch the files under APP_DIR.
		MainActivity.engine = null;
	}

	@Test
	public void start() throws IOException {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RADIO_DATA", Context.MODE_PRIVATE);
		// Restored before launch, so the app reads the saved settings as it starts.
		restore(prefs);
		// the host's media player can play every music channel's URL
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

		MainActivity main = launch();
		System.out.println("== player: " + texts(root(main)));
		AlertDialog d = dialog();
		if (d != null)
			System.out.println("== dialog: " + dialogText(d));
		// Calls onKeyUp directly with a menu key event to open the sliding menu before its rows
		// are read.
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		StringBuilder rows = new StringBuilder();
		AdapterView<?> menu = findList(root(main), MenuObject.class);
		// A null menu prints an empty list, and only MenuObject items are named, so rows of any
		// other item type are left out.
		for (int i = 0; menu != null && i < menu.getCount(); i++)
			if (menu.getItemAtPosition(i) instanceof MenuObject)
				rows.append(((MenuObject) menu.getItemAtPosition(i)).getName()).append(" | ");
		System.out.println("== menu: " + rows);
		save(prefs);
	}

	private static void restore(SharedPreferences prefs) throws IOException {
		if (!PREFS.exists())
			return;
		Properties p = new Properties();
		try (FileReader r = new FileReader(PREFS)) {
			p.load(r);
		}
		SharedPreferences.Editor e = prefs.edit();
		for (String key : p.stringPropertyNames()) {
			// The limit of 2 keeps colons inside the value, so "String:a:b" gives the type
			// "String" and the value "a:b"; every tag besides Integer and Boolean is put back as a
			// string.
			String[] v = p.getProperty(key).split(":", 2);
			if (v[0].equals("Integer"))
				e.putInt(key, Integer.parseInt(v[1]));
			else if (v[0].equals("Boolean"))
				e.putBoolean(key, Boolean.parseBoolean(v[1]));
			else
				e.putString(key, v[1]);
		}
		// Committed before launch, so the values are in place when the app first reads them.
		e.commit();
	}

	private static void save(SharedPreferences prefs) throws IOException {
		Properties p = new Properties();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
			p.setProperty(entry.getKey(), entry.getValue().getClass().getSimpleName() + ":" + entry.getValue());
		// Creates the shared_prefs folder on the first save.
		PREFS.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(PREFS)) {
			p.store(w, "RADIO_DATA");
		}
	}
}
