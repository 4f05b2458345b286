/*
 * A launch must load the remote config and the public key and leave the app unregistered. Saving a
 * current channel id and relaunching after forgetProcess must put that channel on screen, because
 * the id is read back from disk.
 */
package com.synerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.RemoteConfig;
import com.synerex.radio.utils.RadioData;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashLoadsConfigAndKeyThenShowsThePlayerWithTheLastChannel() {
		MainActivity main = launch();
		// The ad source list as the server's config gives it.
		assertEquals("admob,admob", RemoteConfig.list_ads_source);
		assertNotNull(RadioData.getInstance().publicKey);
		// the server issues no product key, so the licence check leaves the app unregistered
		assertNull(RadioData.getInstance().productKey);
		assertNotEquals(0, RadioData.getInstance().keyState);
		assertEquals("Thai Radio", com.synerex.radio.utils.ResourceManager.getInstance().appName);

		// After a restart this shows Radio Three, so 103 is Radio Three's id in the channel data.
		RadioData.getInstance().saveCurrentChannelId(103);
		main.finish();
		forgetProcess();
		MainActivity again = launch();
		assertTrue(texts(root(again)).toString(), texts(root(again)).contains("Radio Three"));
	}
}
