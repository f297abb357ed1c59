/*
 * Checks AdSDKApi end to end. Init keeps the Activity and starts the configured channel's init,
 * and an init error reaches the game as a failure. A completed video hides the spinner, raises its
 * play counter, reports success and logs its channel and position.
 */
package com.games.gp.sdks.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.TestGame;
import com.games.gp.sdks.ad.channel.unity.UnityManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdSDKApiTest {

	@Test
	public void initKeepsActivityRegistersChannelsAndStartsTheirInit() throws Exception {
		TestGame game = new TestGame(TestGame.VIDEO);

		assertSame(game.activity, AdSDKApi.GetContext());
		// VIDEO configures unity for Video, so right after Init that status is initializing.
		assertTrue(UnityManager.getInstance().GetStatus(PushType.Video).mIsIntializing);

		UnityAds.sdkError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "no network");
		// The position is 0 because no show has set it since TestGame reset it.
		assertEquals(Arrays.asList("Video 0 failed"), game.results);
	}

	@Test
	public void outcomesHideLoadingCountCompletedPlaysAndReachTheGame() throws Exception {
		TestGame game = new TestGame(TestGame.VIDEO);
		// The counter is preloaded so the test sees an increase rather than a first 1.
		DataCenter.SetIntToSp("unity_Video_1", 4);
		UnityAds.adArrives("video");

		AdSDKApi.ShowLoading();
		assertTrue(game.loadingShown());
		// The ad is already ready, so the stub starts it at once, and that start hides the
		// spinner.
		UnityManager.getInstance().ShowVideo(1);
		assertFalse(game.loadingShown());

		// The spinner is shown again so the test can check that the finish also hides it.
		AdSDKApi.ShowLoading();
		UnityAds.finishShow(UnityAds.FinishState.COMPLETED);
		assertFalse(game.loadingShown());
		assertEquals(5, DataCenter.GetIntFromSp("unity_Video_1", 0));
		assertEquals(Arrays.asList("Video 1 success"), game.results);
		assertTrue(ShadowLog.getLogsForTag("GPSDK").stream().anyMatch(log -> log.msg.contains("unity position=1")));
	}
}
