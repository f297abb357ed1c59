/*
 * Tests placement parsing and JsonUtils. Every parse is followed by ChannelManager.StartInit, so a
 * test can see which channel init the placement queued.
 */
package com.games.gp.sdks.ad.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.TestGame;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.unity.UnityManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.JsonUtils;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowDataTest {

	private ShowData parse(String json) throws Exception {
		ShowData data = new ShowData();
		data.Parse(new JSONObject(json));
		ChannelManager.StartInit();
		return data;
	}

	@Test
	public void parseReadsThePlacementAndQueuesRewardAdWithAd() throws Exception {
		new TestGame("[]");
		// Of these three ad_detail entries, two become AdInfos.
		ShowData data = parse("{id:7, pop_type:0, ad_type:3, ad_price:1.5, channel_id:'1|2',"
				+ " ad_detail:['unity_2_4', 'nounderscore', 'x_1']}");

		assertEquals(7, data.getId());
		// pop_type 0 maps to PopType 概率, and ad_type 3 maps to RewardAD.
		assertEquals(ShowData.PopType.概率, data.getPopType());
		assertEquals(PushType.RewardAD, data.getType());
		assertEquals(1.5f, data.getAdPrice(), 0);
		assertEquals(2, data.getAdInfos().size());
		// The RewardAD placement leaves unity's AD status initializing, so it is queued with AD.
		assertTrue(UnityManager.getInstance().GetStatus(PushType.AD).mIsIntializing);
	}

	@Test
	public void aNonNumberStopsTheRestOfAdDetail() throws Exception {
		new TestGame("[]");
		// "x" where the order number should be stops the parse. There are no AdInfos at all, not
		// even for the valid second entry, and no init is queued.
		ShowData data = parse("{ad_type:1, ad_detail:['unity_x_1', 'unity_1_1']}");

		assertNull(data.getAdInfos());
		assertFalse(UnityManager.getInstance().GetStatus(PushType.Video).mIsIntializing);
	}

	@Test
	public void unknownAndRepeatedChannelsAreNotQueued() throws Exception {
		new TestGame("[]");
		// admob matches no channel and the second unity entry is a repeat, so only one unity init
		// is queued. The ad's arrival ends it and nothing starts after it.
		parse("{ad_type:1, ad_detail:['admob_1_1', 'unity_1_1', 'unity_2_1']}");
		assertTrue(UnityManager.getInstance().GetStatus(PushType.Video).mIsIntializing);

		UnityAds.adArrives("video");
		assertFalse(UnityManager.getInstance().GetStatus(PushType.Video).mIsIntializing);
	}

	@Test
	public void jsonUtilsGiveTheDefaultForMissingOrNonNumberValues() throws Exception {
		JSONObject json = new JSONObject("{a:5, b:'x', c:2.5}");

		// A stored int reads as is, while "x" and a missing key both give the default of 1.
		assertEquals(5, JsonUtils.GetInt(json, "a", 1));
		assertEquals(1, JsonUtils.GetInt(json, "b", 1));
		assertEquals(1, JsonUtils.GetInt(json, "z", 1));
		// GetFloat keeps 2.5 and also falls back to the default on "x".
		assertEquals(2.5f, JsonUtils.GetFloat(json, "c", 1), 0);
		assertEquals(1f, JsonUtils.GetFloat(json, "b", 1), 0);
	}
}
