/*
 * Walks through the game's side under Robolectric. It builds an Activity, initializes the SDK with
 * two placements, then acts as the ad network through the UnityAds stub to play one video to the
 * end and skip the next. Outcomes are only printed; nothing is asserted.
 */
import android.app.Activity;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part: start the SDK, watch one video to the end, skip the next.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void playGame() throws Exception {
		// Sends Android log output, including the GPSDK lines, to the console.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// org.json accepts the unquoted keys and single quotes. The second placement's admob entry
		// matches no channel.
		JSONArray config = new JSONArray("[{id:1, pop_type:1, ad_type:1, ad_price:0.5, channel_id:'1',"
				+ " ad_detail:['unity_1_5']}, {id:2, ad_type:2, ad_detail:['admob_1_3']}]");

		AdSDKApi.Init(activity, config, new AdResultCallback() {
			@Override
			public void onPlaySuccess(PushType type, int position) {
				System.out.println("game: " + type + " at position " + position + " succeeded");
			}

			@Override
			public void onPlayFailed(PushType type, int position) {
				System.out.println("game: " + type + " at position " + position + " failed");
			}
		});
		// The video placement is ready before the first ShowVideo, so that play starts at once.
		UnityAds.adArrives("video");

		AdSDKApi.ShowLoading();
		ChannelManager.GetChannel(ChannelType.unity).ShowVideo(1);
		UnityAds.finishShow(UnityAds.FinishState.COMPLETED);

		AdSDKApi.ShowLoading();
		ChannelManager.GetChannel(ChannelType.unity).ShowVideo(2);
		// The first show took the only ready ad out of the stub's list, so ShowVideo(2) waits
		// until this arrival. The skip then ends it as a failure.
		UnityAds.adArrives("video");
		UnityAds.finishShow(UnityAds.FinishState.SKIPPED);
	}
}
