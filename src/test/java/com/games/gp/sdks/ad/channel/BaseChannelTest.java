/*
 * Tests the rules every channel shares, using UnityManager and DefaultChannel. It covers the init
 * chain and its 30 s timeout, the 10 s failure for AD and RewardAD requests, and the 30 s load
 * timeout that hides the spinner only for the channel asked last. It also covers the single banner
 * container and the error limit that a new load resets. Time moves only through TestGame.idle on
 * Robolectric's main looper.
 */
package com.games.gp.sdks.ad.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.games.gp.sdks.TestGame;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.unity.UnityManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseChannelTest {

	@Test
	public void initChainStartsTheNextChannelWhenOneReportsInit() throws Exception {
		new TestGame(TestGame.VIDEO);
		UnityManager unity = UnityManager.getInstance();
		// Calling AddChannel directly queues unity a second time, unlike a repeated ad_detail
		// entry in ShowDataTest.
		ChannelManager.AddChannel(PushType.Video, ChannelType.unity);

		UnityAds.adArrives("video");
		// After the arrival, the status shows success yet is initializing again, because the chain
		// has moved on to the second unity entry, which shares this status.
		BaseChannel.ChannelStatus status = unity.GetStatus(PushType.Video);
		assertTrue(status.isInitializedSuccess);
		assertTrue(status.mIsIntializing);

		// A failure report after that leaves both flags as they were.
		unity.OnInitlized(PushType.Video, false);
		assertTrue(status.isInitializedSuccess);
		assertTrue(status.mIsIntializing);
	}

	@Test
	public void initChainMovesOnAfterThe30sInitTimeout() throws Exception {
		// ad_type 0 configures unity for AD.
		new TestGame("[{ad_type:0, ad_detail:['unity_1_1']}]");
		BaseChannel.ChannelStatus status = UnityManager.getInstance().GetStatus(PushType.AD);
		ChannelManager.AddChannel(PushType.AD, ChannelType.unity);

		// 29 s is short of the 30 s init timeout; one more second crosses it.
		TestGame.idle(29);
		assertFalse(status.isIntializedTimeout);
		TestGame.idle(1);
		assertTrue(status.isIntializedTimeout);
		// The status timed out without success and is initializing again, because the chain
		// started the duplicate unity entry.
		assertFalse(status.isInitializedSuccess);
		assertTrue(status.mIsIntializing);
	}

	@Test
	public void adAndRewardAdRequestsStartInitAndFailAfter10s() throws Exception {
		TestGame game = new TestGame("[]");
		UnityManager unity = UnityManager.getInstance();

		// With an empty config nothing was queued, so asking for an AD starts unity's AD init on
		// demand.
		unity.ShowAd(4);
		assertTrue(unity.GetStatus(PushType.AD).mIsIntializing);
		// Nothing is reported after 9 s; the failure for position 4 arrives at the 10 s mark.
		TestGame.idle(9);
		assertTrue(game.results.isEmpty());
		TestGame.idle(1);
		// RewardAD is asked after the first timer has fired and fails 10 s later, so results keep
		// the order of the requests.
		unity.ShowRewardAd(5);
		TestGame.idle(10);
		assertEquals(Arrays.asList("AD 4 failed", "RewardAD 5 failed"), game.results);
	}

	@Test
	public void loadTimeoutHidesLoadingOnlyForTheChannelLastAsked() throws Exception {
		TestGame game = new TestGame("[]");
		// The play callbacks are cleared so the spinner check covers only the timeout handling,
		// not outcome reporting.
		UnityManager.getInstance().SetCallback(null);
		DefaultChannel.GetInstance().SetCallback(null);

		// Timeline: unity is asked at 0 s and DefaultChannel at 10 s. Unity's timeout at 30 s
		// leaves the spinner showing, because DefaultChannel was asked last. DefaultChannel's own
		// timeout at 40 s hides it.
		UnityManager.getInstance().ShowVideo(1);
		TestGame.idle(10);
		DefaultChannel.GetInstance().ShowVideo(2);
		AdSDKApi.ShowLoading();
		TestGame.idle(20);
		assertTrue(game.loadingShown());
		TestGame.idle(10);
		assertFalse(game.loadingShown());
	}

	@Test
	public void bannerContainerGoesToOneChannelAtATime() throws Exception {
		TestGame game = new TestGame("[]");
		BaseChannel unity = UnityManager.getInstance();
		BaseChannel other = DefaultChannel.GetInstance();

		other.ShowBanner(1);
		RelativeLayout container = BaseChannel.GetBannerContainer();
		// A plain View acts as the banner, and HasBannerShow is true while the container shows it.
		container.addView(new View(game.activity));
		assertTrue(other.HasBannerShow());
		other.HideBanner();
		// idle(0) runs the posted UI work without moving the clock.
		TestGame.idle(0);
		assertFalse(other.HasBannerShow());

		// Showing again on the same channel reuses the container and the view it already holds.
		other.ShowBanner(1);
		TestGame.idle(0);
		assertTrue(other.HasBannerShow());
		assertEquals(1, container.getChildCount());

		// Switching to unity hands the container over and empties it. Unity has added no view, so
		// it reports no banner.
		unity.ShowBanner(2);
		TestGame.idle(0);
		assertSame(unity, BaseChannel.mCurrentBannerChannel);
		assertEquals(0, container.getChildCount());
		assertFalse(unity.HasBannerShow());
	}

	@Test
	public void threeErrorsOrNoFillExhaustAChannelAndALoadResetsIt() throws Exception {
		new TestGame(TestGame.VIDEO);
		UnityManager unity = UnityManager.getInstance();
		UnityAds.adArrives("video");

		// After two show errors the channel can still play.
		UnityAds.sdkError(UnityAds.UnityAdsError.SHOW_ERROR, "1");
		UnityAds.sdkError(UnityAds.UnityAdsError.SHOW_ERROR, "2");
		assertTrue(unity.CanPlay(PushType.Video));
		// The third error reaches the limit.
		UnityAds.sdkError(UnityAds.UnityAdsError.SHOW_ERROR, "3");
		assertTrue(unity.IsErrorMax(PushType.Video));
		assertFalse(unity.CanPlay(PushType.Video));

		// A new load clears the error count.
		UnityAds.adArrives("video");
		assertTrue(unity.CanPlay(PushType.Video));
		// One no-fill is enough to mark the channel exhausted.
		unity.OnNoFill(PushType.Video);
		assertTrue(unity.IsErrorMax(PushType.Video));
	}
}
