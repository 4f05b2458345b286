/*
 * On a fresh install the app shows the new-channel note, writes its four list caches, and fills
 * the live, show and music pages. A second launch over the same files rebuilds the singletons from
 * disk and must show identical lists, with no note.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class ChannelDataTest extends AppTest {

	@Test
	public void firstRunDownloadsAndCachesTheListsALaterStartReadsTheCaches() {
		MainActivity main = launch();
		AlertDialog note = dialog();
		assertEquals(t("_T_DIALOG_UPGRADE_CHANNEL_TITLE") + "|New channels: Radio One, Radio Two, Radio Three,"
				+ " Radio Four, Radio Five and four music channels.", dialogText(note));
		// Each of the four caches must exist and be non-empty: channel, channel_music, category
		// and category_music, with the .dat suffix.
		for (String f : "channel,channel_music,category,category_music".split(","))
			assertTrue(f, new File(APP_DIR, f + ".dat").length() > 0);
		String lists = lists(main);
		assertEquals("[Radio One, Radio Two, Radio Three, Radio Four, Radio Five]"
				+ "[News, Music, Talk][Radio One, Radio Three][Pop, Rock][Song Gamma, Song Delta]", lists);
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		main.finish();

		// no update now: the next start reads the caches and shows no note
		forgetProcess();
		MainActivity again = launch();
		assertNull(dialog());
		assertEquals(lists, lists(again));
	}

	/** Live radio; Show radio and its News; Music radio and its Rock. */
	private static String lists(MainActivity m) {
		// The MENU key opens the sliding menu, and each page is left again with Back before the
		// next menu row is tapped.
		key(m, KeyEvent.KEYCODE_MENU);
		tapMenu(m, t("_T_MENU_LIVE_RADIO"));
		String s = names(m, null);
		back(m);
		tapMenu(m, t("_T_MENU_SHOW_RADIO"));
		s += names(m, null) + names(m, "News");
		back(m);
		// Two backs: one leaves News' channel list and one leaves the category page.
		back(m);
		tapMenu(m, t("_T_MENU_MUSIC_RADIO"));
		s += names(m, null) + names(m, "Rock");
		back(m);
		back(m);
		return s;
	}

	/** Names in the shown list, or in the one its row opens. */
	private static String names(MainActivity m, String row) {
		// Object.class picks the first non-empty shown list, whatever its items.
		AdapterView<?> l = findList(root(m), Object.class);
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			// Any item that isn't a Channel is cast to Category, so a list of other items would
			// throw ClassCastException.
			out.add(o instanceof Channel ? ((Channel) o).getSymbol() : ((Category) o).getName());
		}
		if (row == null)
			return out.toString();
		// Opens the named row's list and reads it with a recursive call. indexOf gives -1 for a
		// missing name.
		l.performItemClick(null, out.indexOf(row), 0);
		return names(m, null);
	}
}
