/*
 * Tests DataCenter. It reads the game ID, channel ID and other settings from cha.chg, with a
 * default for missing keys. It stores ints and strings in the app's SharedPreferences file
 * ad_info_file, with defaults for keys that are absent.
 */
package com.games.gp.sdks.ad.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.games.gp.sdks.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

	@Test
	public void settingsComeFromChaChg() throws Exception {
		new TestGame("[]");

		// These values come from the cha.chg that the test build loads.
		assertEquals(1001, DataCenter.GetGameId());
		assertEquals("gp", DataCenter.GetChannelId());
		assertEquals("video", DataCenter.GetStringFromConfig("unityPlacementId", ""));
		assertEquals("none", DataCenter.GetStringFromConfig("missing", "none"));
	}

	@Test
	public void valuesAreKeptInTheAppsSharedPreferences() throws Exception {
		TestGame game = new TestGame("[]");
		DataCenter.SetIntToSp("times", 3);
		DataCenter.SetStringToSp("name", "unity");

		assertEquals(3, DataCenter.GetIntFromSp("times", 0));
		assertEquals("unity", DataCenter.GetStringFromSp("name", ""));
		// Reading the preferences file directly shows that SetIntToSp writes through to
		// ad_info_file in private mode.
		assertEquals(3, game.activity.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE).getInt("times", 0));
		assertEquals(-1, DataCenter.GetIntFromSp("missing", -1));
		assertEquals("none", DataCenter.GetStringFromSp("missing", "none"));
	}
}
