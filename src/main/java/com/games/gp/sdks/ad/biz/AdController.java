/*
 * Process-wide singleton. It passes play outcomes to the game's AdResultCallback, counts finished
 * plays in DataCenter's stored ints, and writes channel log lines through Logger. AdSDKApi.Init
 * sets the callback, and outcomes reported before that are dropped.
 */
package com.games.gp.sdks.ad.biz;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.DataCenter;

public class AdController {

	private static AdController Instance = new AdController();

	private AdResultCallback mCallback = null;

	public static AdController getInstance() {
		return Instance;
	}

	public void SetCallback(AdResultCallback callback) {
		mCallback = callback;
	}

	/**
	 * Counts one finished play for this channel, type and position.
	 */
	public void addChannelTimes(ChannelType _channel, PushType _type, int position) {
		// Example: channel unity, type Video and position 1 give the key unity_Video_1.
		// AdSDKApiTest starts it at 4 and expects 5.
		String key = _channel.GetName() + "_" + _type.name() + "_" + position;
		// A key that has never been stored reads as 0, so the first finished play stores 1.
		DataCenter.SetIntToSp(key, DataCenter.GetIntFromSp(key, 0) + 1);
	}

	public void OnPlaySuccess(PushType _type, int position) {
		if (mCallback != null) {
			mCallback.onPlaySuccess(_type, position);
		}
	}

	public void OnPlayFailed(PushType _type, int position) {
		if (mCallback != null) {
			mCallback.onPlayFailed(_type, position);
		}
	}

	public void SendLog(ChannelType _channel, int position, String message) {
		// AdSDKApiTest searches the log for "unity position=1", so changing this format breaks
		// that test.
		Logger.i("[AdLog]" + _channel.GetName() + " position=" + position + " : " + message);
	}
}
