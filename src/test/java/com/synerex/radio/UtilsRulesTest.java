/*
 * Checks, through Robolectric and the app's MainActivity, several behaviours of the app's
 * utilities. Favorite and custom channels must survive being written on exit and read back, and
 * category files must parse. Search and stream URL matching must pick the expected entries, ad
 * sources must rotate from the saved config, and bad certificates must be refused. The favorites
 * test marks channels and adds a custom one through the UI, exits, reads the files directly, then
 * relaunches after forgetProcess and compares the menus again. Lists are compared as text built by
 * the private describe helpers, so any field that fails to round-trip shows up as a string
 * difference. Tests set shared singleton and static state (RadioData, ResourceManager,
 * RemoteConfig) before the calls that read it.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Category;
import com.synerex.radio.data.Channel;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.data.Url;
import com.synerex.radio.utils.Base64Coder;
import com.synerex.radio.utils.ConnectionManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.tv.engine.PlayEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilsRulesTest extends AppTest {
	/**
	 * The folder path with a trailing separator, so a file name can be appended directly, as in
	 * DIR + "channel.dat".
	 */
	static final String DIR = APP_DIR + "/";

	@Test
	public void favoritesAndCustomChannelWrittenAtExitReadBackAsTheSameChannels() {
		MainActivity main = launch();
		// Opens the menu and taps the Live Radio row; the rows of the returned list are then
		// picked by position and their fourth child is clicked.
		ViewGroup rows = (ViewGroup) open(main, "_T_MENU_LIVE_RADIO");
		for (int row : new int[] { 1, 3 }) // favorite boxes of Radio Two, Four (two URLs each)
			((ViewGroup) rows.getChildAt(row)).getChildAt(3).performClick();
		back(main);
		tapMenu(main, t("_T_MENU_CUSTOM_RADIO"));
		find(root(main), t("_T_COMMON_BTN_CREATE_CHANNEL")).performClick();
		List<EditText> fields = editTexts(root(main), new ArrayList<EditText>());
		for (int i = 0; i < 3; i++)
			fields.get(i).setText(new String[] { "My Jazz", "Late jazz", "http://localhost/stream/jazz" }[i]);
		// The Done action on the URL field is what this test uses to finish the new channel; no
		// button is pressed.
		fields.get(2).onEditorAction(EditorInfo.IME_ACTION_DONE);
		back(main);
		String favorites = describe(main, "_T_MENU_FAVORITE_RADIO"), custom = describe(main, "_T_MENU_CUSTOM_RADIO");
		// Each described channel starts with a newline and its id, so the favorites must be
		// exactly two lines, 102 Radio Two then 104 Radio Four; ".*" covers the rest of each line,
		// URLs included, since describe puts the URLs on the channel's own line.
		assertTrue(favorites + custom, favorites.matches("\n102Radio Two.*\n104Radio Four.*")
				&& custom.contains("My Jazz/Late jazz"));

		exit(main); // onDestroy writes the files
		// Whole describe strings are compared, so every printed field, the favourite flag, watcher
		// count and each URL's name, source and priority included, must come back from the file
		// unchanged and in the same order.
		assertEquals(favorites, describe(Utils.readChannelFromFile(DIR + "favorite_channel.dat")));
		// containsAll goes through Channel's equals and hashCode, so this checks membership by
		// whatever those compare.
		assertTrue(new HashSet<Channel>(Utils.readChannelFromFile(DIR + "channel.dat"))
				.containsAll(Utils.readChannelFromFile(DIR + "favorite_channel.dat")));
		assertEquals(custom, describe(Utils.readChannelFromFile(DIR + "extern_channel.dat")));
		forgetProcess();
		main = launch();
		// Only the menu key is pressed: the describe calls below tap their own rows and go back
		// afterwards.
		open(main, null);
		assertEquals(favorites, describe(main, "_T_MENU_FAVORITE_RADIO"));
		assertEquals(custom, describe(main, "_T_MENU_CUSTOM_RADIO"));
	}

	@Test
	public void categoryFileInConnectionManagersFormReadsBackWithItsChannelIds() {
		APP_DIR.mkdirs();
		ResourceManager.getInstance().packageName = APP_DIR.getName();
		ConnectionManager.downloadCategoryMusic(); // saves the server's Pop, Rock and a last "All"
		String s = "";
		for (Category c : Utils.readCategoryFromFile(DIR + "category_music.dat"))
			s += c.getName() + c.getIcon_name() + c.getListChannelsId();
		// The "All" entry saved last does not come back from the read; each remaining category
		// prints its name, icon name and id list in List form, e.g. Pop, cat_pop, [201, 202].
		assertEquals("Popcat_pop[201, 202]Rockcat_rock[203, 204]", s);
		// A category file that was never written reads as null, not as an empty list.
		assertNull(Utils.readCategoryFromFile(DIR + "category.dat"));
	}

	@Test
	public void searchMatchesSymbolOrDescriptionIgnoringCase() {
		ArrayList<Channel> all = new ArrayList<Channel>();
		// Each entry is "symbol/description"; the two halves go to the symbol and the short
		// description.
		for (String sd : "Radio One/News,Radio Two/Pop music,Radio Three/Traffic,Radio Four/Classical MUSIC".split(",")) {
			Channel c = new Channel();
			c.setSymbol(sd.split("/")[0]);
			c.setShortDescription(sd.split("/")[1]);
			all.add(c);
		}
		String s = "";
		// Trace: "RADIO T" hits the symbols Radio Two and Radio Three with case ignored; "Music"
		// hits the descriptions "Pop music" and "Classical MUSIC", giving Two and Four; "jazz"
		// hits nothing. Results keep list order, and a channel found by two searches appears
		// twice.
		for (String text : new String[] { "RADIO T", "Music", "jazz" })
			for (Channel c : Utils.doMySearch(text, all))
				s += c.getSymbol() + ",";
		assertEquals("Radio Two,Radio Three,Radio Two,Radio Four,", s);
	}

	@Test
	public void streamUrlsMatchOnlyWhenTheSameInTheSameOrderAndMmsSchemesMapForTheEngine() {
		Object[] playing = { "http://localhost/stream/two", "http://localhost/stream/two_b" };
		// new String gives an equal but distinct object, so a match here shows the URLs are
		// compared by value, not identity.
		assertTrue(Utils.compareObjectUrl(playing, new Object[] { new String("http://localhost/stream/two"), playing[1] }));
		// Same URLs swapped fail, and a shorter array fails, so order and length both count.
		assertFalse(Utils.compareObjectUrl(playing, new Object[] { playing[1], playing[0] }));
		assertFalse(Utils.compareObjectUrl(playing, new Object[] { playing[0] }));
		// the engine's scheme names: MMS over TCP for mms, and MMS over HTTP stays as it is
		assertEquals("mmst://localhost/a mmsh://localhost/b mmsh://localhost/c", PlayEngine.convertUrl("mms://localhost/a") + " "
				+ PlayEngine.convertUrl("mmst://localhost/b") + " " + PlayEngine.convertUrl("mmsh://localhost/c"));
	}

	@Test
	public void failedAdSourceMovesToTheNextUntilTheListEndsAndAnErrorPageKeepsTheSavedConfig() {
		APP_DIR.mkdirs();
		// ads_ids lines up with ads_order by position, so admob gets the empty first id, clevernet
		// cn-7 and leadbolt lb-1.
		Utils.writeToFile("{'ads':1,'ads_order':'admob,clevernet,leadbolt','ads_ids':',cn-7,lb-1','message':'','ads_interval':60,"
				+ "'ads_duration':30,'version':'1.0','ads_delay':5,'price':2}", DIR + "config.dat");
		Utils.readConfigFromFile(DIR + "config.dat");
		String s = "";
		// Four rounds for three sources, so the last round shows what lies past the end of the
		// list.
		for (int i = 0; i < 4; i++) {
			s += RemoteConfig.getAdsSource() + ":" + RemoteConfig.getAdsId() + ":"
					+ RemoteConfig.confirmAdsSource(RemoteConfig.getAdsSource()) + " ";
			RemoteConfig.ads_count++; // as MainActivity.nextAds on a failed load
			RemoteConfig.setAds();
		}
		// Trace: round 0 is admob with an empty id and confirmed; round 1 is clevernet:cn-7,
		// confirmed; round 2 is leadbolt:lb-1, not confirmed; round 3 has run off the list, so
		// source and id are both null.
		assertEquals("admob::true clevernet:cn-7:true leadbolt:lb-1:false null:null:false ", s);

		// a server error page leaves the saved config in place and in use
		ResourceManager.getInstance().packageName = APP_DIR.getName();
		File errorPage = new File(APP_DIR, "server/config.json");
		errorPage.getParentFile().mkdirs();
		Utils.writeToFile("<html>502 Bad Gateway</html>", errorPage.getPath());
		// The stub.data property names the folder holding the error page, and finally clears it so
		// a failing load cannot carry it into later tests.
		System.setProperty("stub.data", errorPage.getParent());
		// With the list nulled, the assertion below passes only if loading puts the saved
		// config.dat values back.
		RemoteConfig.list_ads_source = null; // as in a new process
		try {
			ConnectionManager.loadRemoteConfig();
		} finally {
			System.clearProperty("stub.data");
		}
		assertEquals("admob,clevernet,leadbolt", RemoteConfig.list_ads_source);
	}

	@Test
	public void certificationRefusesKeysMadeForNoOneAndAGarbagePublicKey() {
		Context context = RuntimeEnvironment.getApplication();
		RadioData data = RadioData.getInstance();
		// The device id and the server's public key must be on the RadioData singleton before
		// parseCertification is called.
		data.deviceId = Utils.createDeviceId(context);
		data.publicKey = ConnectionManager.getPublicKey(); // the server's
		byte[] random = new byte[256];
		new Random(7).nextBytes(random);
		// Four refused keys: text that is not Base64, a short valid Base64 string, 256 random
		// bytes (seed 7, so the same on every run) and the device id encoded but never signed.
		String[] keys = { "not a key!", "QUJDRA==", new String(Base64Coder.encode(random)),
				new String(Base64Coder.encode(data.deviceId.getBytes())) };
		for (String key : keys)
			assertFalse(key, Utils.parseCertification(context, key));
		data.publicKey = "garbage";
		// The same random key under a malformed public key must also give false rather than throw,
		// since an exception would fail the test.
		assertFalse(Utils.parseCertification(context, keys[2]));
	}

	/** The menu key, then that menu row. */
	private static AdapterView<?> open(MainActivity m, String row) {
		key(m, KeyEvent.KEYCODE_MENU);
		// A null row only opens the menu, as the relaunch step needs.
		if (row != null)
			tapMenu(m, t(row));
		return findList(root(m), Channel.class);
	}

	/**
	 * Collects EditTexts depth first in child order into out and returns it, so the caller's
	 * indices follow layout order.
	 */
	private static List<EditText> editTexts(View v, List<EditText> out) {
		if (v instanceof EditText)
			out.add((EditText) v);
		// The shown check only stops descent into hidden groups; a hidden EditText that sits
		// directly in a shown group is still collected.
		for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++)
			editTexts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** The channels listed by that menu row; then back. */
	private static String describe(MainActivity m, String row) {
		tapMenu(m, t(row));
		AdapterView<?> l = findList(root(m), Channel.class);
		List<Channel> channels = new ArrayList<Channel>();
		// Items are read from the adapter up to getCount, so channels scrolled out of view are
		// included too.
		for (int i = 0; i < l.getCount(); i++)
			channels.add((Channel) l.getItemAtPosition(i));
		// Going back after each read lets the favorites test describe one menu row and then the
		// next.
		back(m);
		return describe(channels);
	}

	private static String describe(List<Channel> channels) {
		String s = "";
		for (Channel c : channels) {
			// Fields are concatenated with "/" only between symbol, description and icon name, so
			// two lists match only when every printed field agrees in order, e.g. "\n102Radio
			// Two/...".
			s += "\n" + c.getId() + c.getSymbol() + "/" + c.getShortDescription() + "/" + c.getChannelIconName()
					+ c.getTypeChannel() + c.getType_tv() + c.isAvailable() + c.isbFavourite() + c.getWatcher_counter();
			for (Url u : c.getListUrl())
				s += " " + u.getName() + u.getSource() + u.getPriority();
		}
		return s;
	}
}
