/*
 * Receives playback events from ad channels and hides the loading indicator on each one. Only
 * completion and error reach AdController. Completion first records the play against the channel
 * and then reports success for the position. Error logs the reason and reports failure.
 */
package com.games.gp.sdks.ad.inf.impl;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdPlayCallback;
import com.games.gp.sdks.ad.models.ShowData.PushType;

public class AdPlayCallbackImpl implements AdPlayCallback {

	@Override
	public void onStart(ChannelType _channel, PushType _type) {
		AdSDKApi.HideLoading();
	}

	@Override
	public void onCompletion(ChannelType _channel, PushType _adType, int position) {
		AdController.getInstance().addChannelTimes(_channel,_adType, position);
		AdController.getInstance().OnPlaySuccess(_adType, position);
		AdSDKApi.HideLoading();
	}

	@Override
	public void onClose(ChannelType _channel, PushType _type) {
		AdSDKApi.HideLoading();
	}

	@Override
	public void onError(ChannelType _channel, PushType _type, String reason, int position) {
		Logger.d(_channel+" , "+reason);
		AdController.getInstance().OnPlayFailed(_type, position);
		AdSDKApi.HideLoading();
	}

}
