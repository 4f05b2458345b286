/*
 * Drives each channel page of the sliding menu through the player: openList opens the menu with
 * the player's first child and taps a menu row, then search types in the page's field and tap
 * plays a row. back(m, list) reopens the menu, closes any search bar and leaves the page. Rows are
 * read through the adapter, so filtered results are what it counts, and the player's texts show
 * what is playing and whether it is a favorite.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;
import com.synerex.radio.layout.PlayLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The channel lists of the sliding menu (favorites, live, show, music, search): rows, search, play. */
public class ChannelListsTest extends AppTest {

	@Test
	public void favoritesFromThePlayerAreListedSearchedSavedAtExitAndUnfavorited() {
		MainActivity m = launch();
		favorite(m, "Radio One");
		favorite(m, "Radio Three");
		// exit runs onDestroy and forgetProcess drops the singletons, so the favorites listed
		// afterwards must have been written to disk.
		exit(m);
		forgetProcess();

		m = launch();
		// The relaunch comes up on Radio Three, the last channel picked, already a favorite: its
		// label offers to turn the favorite off.
		shows(m, "Radio Three", "Traffic and weather", t("_T_FAVORITE_OFF"));
		AdapterView<?> list = openList(m, t("_T_MENU_FAVORITE_RADIO"), Channel.class);
		assertEquals("[Radio One, Radio Three]", rows(list).toString());
		// "traffic" matches Radio Three's description, not its name.
		search(list, "traffic");
		assertEquals("[Radio Three]", rows(list).toString());
		search(list, "jazz");
		assertEquals("[]", rows(list).toString());
		back(m, list);

		// the live list's Radio One (not the saved copy) is un-favorited through the player
		AdapterView<?> live = openList(m, t("_T_MENU_LIVE_RADIO"), Channel.class);
		// Tapping the live list's row plays the live channel, so un-favoriting it must also drop
		// the saved favorite from the favorites page.
		tap(live, "Radio One");
		find(player(m), t("_T_FAVORITE_OFF")).performClick();
		shows(m, "Radio One", "News and talk", t("_T_FAVORITE_ON"));
		back(m, live);
		assertEquals("[Radio Three]", rows(openList(m, t("_T_MENU_FAVORITE_RADIO"), Channel.class)).toString());
	}

	@Test
	public void liveRadioListsTheLiveChannelsAndPlaysAFilteredRow() {
		MainActivity m = launch();
		AdapterView<?> list = openList(m, t("_T_MENU_LIVE_RADIO"), Channel.class);
		assertEquals("[Radio One, Radio Two, Radio Three, Radio Four, Radio Five]", rows(list).toString());
		search(list, "radio t");
		assertEquals("[Radio Two, Radio Three]", rows(list).toString());
		search(list, "jazz");
		assertEquals("[]", rows(list).toString());
		// Upper case still finds matches, so the search ignores case.
		search(list, "MUSIC");
		assertEquals("[Radio Two, Radio Four]", rows(list).toString());
		// the second filtered row's star and a tap both take Radio Four, not the full list's Radio Two
		view(list.getAdapter().getView(1, null, (ViewGroup) list), CheckBox.class).performClick();
		list.performItemClick(null, 1, 1);
		idle();
		shows(m, "Radio Four", "Classical music", t("_T_FAVORITE_OFF"));
		// Playing a row closed the menu, so it is reopened before the search field can be used
		// again.
		openMenu(m);
		// An empty search restores all five rows.
		search(list, "");
		assertEquals(5, list.getCount());
		// Radio Four, the only favorite, is unstarred in the list: the next channel is no favorite
		view(list.getAdapter().getView(3, null, (ViewGroup) list), CheckBox.class).performClick();
		tap(list, "Radio One");
		shows(m, "Radio One", t("_T_FAVORITE_ON"));
	}

	@Test
	public void showRadioListsCategoriesThenTheirChannelsAndPlays() {
		MainActivity m = launch();
		AdapterView<?> cats = openList(m, t("_T_MENU_SHOW_RADIO"), Category.class);
		assertEquals("[News, Music, Talk]", rows(cats).toString());
		tap(cats, "News");
		AdapterView<?> list = findList(root(m), Channel.class);
		// The category page's header shows the category's name.
		assertTrue(texts(page(list)).contains("News"));
		assertEquals("[Radio One, Radio Three]", rows(list).toString());
		search(list, "three");
		assertEquals("[Radio Three]", rows(list).toString());
		search(list, "jazz");
		assertEquals("[]", rows(list).toString());
		// The filter is left set, so the tap below goes through a filtered row.
		search(list, "weather");
		tap(list, "Radio Three");
		shows(m, "Radio Three");

		// Leaves News' channel page, back to the category list.
		back(m, list);
		tap(findList(root(m), Category.class), "Talk");
		assertEquals("[Radio One, Radio Five]", rows(findList(root(m), Channel.class)).toString());
	}

	@Test
	public void musicRadioListsMusicCategoriesThenTheirChannelsAndPlays() {
		// Robolectric's MediaPlayer shadow only takes sources it has media info for. This one
		// lasts 60000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/music/delta.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainActivity m = launch();
		AdapterView<?> cats = openList(m, t("_T_MENU_MUSIC_RADIO"), Category.class);
		assertEquals("[Pop, Rock]", rows(cats).toString());
		tap(cats, "Rock");
		AdapterView<?> list = findList(root(m), Channel.class);
		assertEquals("[Song Gamma, Song Delta]", rows(list).toString());
		search(list, "delta");
		assertEquals("[Song Delta]", rows(list).toString());
		search(list, "jazz");
		assertEquals("[]", rows(list).toString());
		search(list, "delta");
		tap(list, "Song Delta");
		shows(m, "Song Delta");

		back(m, list);
		tap(findList(root(m), Category.class), "Pop");
		assertEquals("[Song Alpha, Song Beta]", rows(findList(root(m), Channel.class)).toString());
	}

	@Test
	public void searchRadioFindsBySymbolAndDescriptionAndPlaysAResult() {
		MainActivity m = launch();
		AdapterView<?> list = openList(m, t("_T_MENU_SEARCH_RADIO"), Channel.class);
		search(list, "four");
		assertEquals("[Radio Four]", rows(list).toString());
		// "off the air" is only in Radio Five's description.
		search(list, "off the air");
		assertEquals("[Radio Five]", rows(list).toString());
		search(list, "jazz");
		assertEquals("[]", rows(list).toString());
		search(list, "weather");
		tap(list, "Radio Three");
		shows(m, "Radio Three", "Traffic and weather");
	}

	/** Opens the sliding menu with the player's menu button, taps the row, returns the page's list. */
	private static AdapterView<?> openList(MainActivity m, String menuRow, Class<?> itemClass) {
		openMenu(m);
		tapMenu(m, menuRow);
		return findList(root(m), itemClass);
	}

	private static void openMenu(MainActivity m) {
		// The player's first child acts as its menu button.
		player(m).getChildAt(0).performClick();
		idle();
	}

	/** Picks the current channel in the live list and taps the player's Favorite label. */
	private static void favorite(MainActivity m, String channel) {
		AdapterView<?> live = openList(m, t("_T_MENU_LIVE_RADIO"), Channel.class);
		tap(live, channel);
		// A channel that isn't a favorite offers _T_FAVORITE_ON. Tapping it makes the channel a
		// favorite and flips the label to _T_FAVORITE_OFF.
		find(player(m), t("_T_FAVORITE_ON")).performClick();
		shows(m, channel, t("_T_FAVORITE_OFF"));
		back(m, live);
	}

	/** Opens the menu and leaves the list's page by its Back button, closing its search bar first. */
	private static void back(MainActivity m, AdapterView<?> list) {
		openMenu(m);
		// The cancel button is only found while the search bar is open, so with none this does
		// nothing.
		TextView cancel = find(page(list), t("_T_COMMON_BTN_CANCEL_CHANNEL"));
		if (cancel != null)
			cancel.performClick();
		find(page(list), t("_T_COMMON_BTN_BACK")).performClick();
		idle();
	}

	private static PlayLayout player(MainActivity m) {
		return view(root(m), PlayLayout.class);
	}

	private static void shows(MainActivity m, String... texts) {
		// On failure the message lists everything the player shows.
		assertTrue(texts(player(m)).toString(), texts(player(m)).containsAll(Arrays.asList(texts)));
	}

	private static View page(AdapterView<?> list) {
		// The list's parent is taken as its page, which holds the header, the search field and
		// Back.
		return (View) list.getParent();
	}

	/** The first line (name) of each row the list shows. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)).get(0));
		return out;
	}

	private static void tap(AdapterView<?> list, String name) {
		// indexOf gives -1 for a missing name, which the assert reports together with the rows
		// present.
		int i = rows(list).indexOf(name);
		assertTrue(name + " not in " + rows(list), i >= 0);
		list.performItemClick(null, i, list.getItemIdAtPosition(i));
		idle();
	}

	/** Types into the page's search field, first tapping the header's search button if it is hidden. */
	private static void search(AdapterView<?> list, String text) {
		EditText field = view(page(list), EditText.class);
		// The field stays hidden until the header's search button is pressed. That button is found
		// as the first shown Button with no text.
		if (!field.isShown())
			blankButton(page(list)).performClick();
		assertTrue(field.isShown());
		field.setText(text);
		idle();
	}

	private static View blankButton(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// Depth first; hidden views and their subtrees are skipped.
		if (v instanceof Button && ((Button) v).getText().length() == 0)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = blankButton(((ViewGroup) v).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}
}
