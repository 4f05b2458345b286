/*
 * The live and show pages' rows start with a placeholder icon, which a loader replaces with the
 * server's image. Loaded images are told apart by their centre pixel, and the test checks that the
 * one image the server lacks leaves its row on the placeholder resource.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerex.radio.activity.MainActivity;
import com.synerex.thairadio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChannelIconTest extends AppTest {

	@Test
	public void listRowsGetTheServersIconsAndOneTheServerLacksKeepsThePlaceholder() {
		MainActivity main = launch();
		key(main, KeyEvent.KEYCODE_MENU);
		List<ImageView> icons = new ArrayList<ImageView>();
		// Icons of both pages are gathered first. The pages are left right away, so the loader
		// must go on filling the rows after their page is gone.
		for (String menu : new String[] { "_T_MENU_LIVE_RADIO", "_T_MENU_SHOW_RADIO" }) {
			tapMenu(main, t(menu));
			ViewGroup list = (ViewGroup) findList(root(main), Object.class);
			for (int i = 0; i < list.getChildCount(); i++)
				icons.add((ImageView) ((ViewGroup) list.getChildAt(i)).getChildAt(0));
			back(main);
		}
		// Radio One to Five (the server has no radio_five.png), then News, Music, Talk. The loader
		// fetches in turn, so once the categories' icons are in, Radio Five's fetch has failed.
		waitFor(() -> colors(icons).equals("d32f2f 388e3c 1976d2 f57c00 - 388e3c 7b1fa2 f57c00 "));
		// Index 4 is Radio Five, still showing the placeholder resource.
		assertEquals(R.drawable.ic_menu_radio, shadowOf(icons.get(4).getDrawable()).getCreatedFromResId());
	}

	/** Centre colours of the loaded images (stubs/data/icons), "-" for others. */
	private static String colors(List<ImageView> icons) {
		String s = "";
		for (ImageView v : icons) {
			Drawable d = v.getDrawable();
			// A created-from resource id of -1 means a decoded bitmap, not a resource. Pixel (24,
			// 24) is read, and the mask drops alpha, so 0xffd32f2f prints as d32f2f.
			s += (d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1
					? String.format("%06x", ((BitmapDrawable) d).getBitmap().getPixel(24, 24) & 0xffffff) : "-") + " ";
		}
		return s;
	}
}
