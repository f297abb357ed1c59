/*
 * Tests UnityManager against the UnityAds stub. Only the configured placement and ad type load,
 * and a missing unity game ID fails init. A video asked for before its ad is ready waits and then
 * shows, 30 s with no start counts as a load failure, and an ERROR finish counts a failure but
 * still closes the play.
 */
package com.games.gp.sdks.ad.channel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.TestGame;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityManagerTest {

	@Test
	public void anAdForTheConfiguredPlacementLoadsTheVideoChannel() throws Exception {
		new TestGame(TestGame.VIDEO);
		UnityManager unity = UnityManager.getInstance();
		// VIDEO configures only Video, so AD is neither set up nor playable.
		assertTrue(unity.HasAdType(PushType.Video));
		assertFalse(unity.HasAdType(PushType.AD));
		assertTrue(unity.CanPlay(PushType.Video));
		assertFalse(unity.CanPlay(PushType.AD));

		// An ad for another placement leaves Video uninitialized. "video" is the unityPlacementId
		// that DataCenterTest reads from cha.chg.
		UnityAds.adArrives("other");
		assertFalse(unity.GetStatus(PushType.Video).mHasInited);
		UnityAds.adArrives("video");
		assertTrue(unity.GetStatus(PushType.Video).isInitializedSuccess);
	}

	@Test
	public void noUnityIdFailsTheInit() throws Exception {
		new TestGame("[]");
		// This read fills DataCenter's property map first, so the remove that follows takes
		// unityIdG out of the loaded settings.
		DataCenter.GetStringFromConfig("unityIdG", "");
		((Map<?, ?>) TestGame.field(DataCenter.class, "propertyMap").get(null)).remove("unityIdG");

		UnityManager unity = UnityManager.getInstance();
		unity.InitVideo();
		// Without the ID, init counts as done but failed, and the channel cannot play.
		assertTrue(unity.GetStatus(PushType.Video).mHasInited);
		assertFalse(unity.GetStatus(PushType.Video).isInitializedSuccess);
		assertFalse(unity.CanPlay(PushType.Video));
	}

	@Test
	public void aVideoNotReadyWaitsAndIsShownOnceLoaded() throws Exception {
		TestGame game = new TestGame(TestGame.VIDEO);

		// No ad is ready yet, so nothing is shown until the arrival starts the waiting play.
		UnityManager.getInstance().ShowVideo(2);
		assertFalse(BaseChannel.hasViewShown);
		UnityAds.adArrives("video");
		assertTrue(BaseChannel.hasViewShown);

		// A skip closes the view and reports position 2 as failed.
		UnityAds.finishShow(UnityAds.FinishState.SKIPPED);
		assertFalse(BaseChannel.hasViewShown);
		assertEquals(Arrays.asList("Video 2 failed"), game.results);
	}

	@Test
	public void aVideoWithoutStartFor30sIsALoadError() throws Exception {
		TestGame game = new TestGame(TestGame.VIDEO);
		AdSDKApi.ShowLoading();

		// No ad ever arrives. Nothing is reported at 29 s; at 30 s the play fails and the spinner
		// is hidden.
		UnityManager.getInstance().ShowVideo(3);
		TestGame.idle(29);
		assertTrue(game.results.isEmpty());
		TestGame.idle(1);
		assertEquals(Arrays.asList("Video 3 failed"), game.results);
		assertFalse(game.loadingShown());
	}

	@Test
	public void anErrorFinishCountsAsAFailureAndStillCloses() throws Exception {
		TestGame game = new TestGame(TestGame.VIDEO);
		UnityAds.adArrives("video");

		UnityManager.getInstance().ShowVideo(1);
		// ERROR closes the view, counts one load failure on the status and reports the play as
		// failed.
		UnityAds.finishShow(UnityAds.FinishState.ERROR);
		assertFalse(BaseChannel.hasViewShown);
		assertEquals(1, UnityManager.getInstance().GetStatus(PushType.Video).loadFailTimes);
		assertEquals(Arrays.asList("Video 1 failed"), game.results);
	}
}
