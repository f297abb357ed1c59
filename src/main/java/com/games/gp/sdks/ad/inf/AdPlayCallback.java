/*
 * Events a channel raises during one play: start, completion at a position, close, and error with
 * a reason and position. AdSDKApi.Init gives each channel an AdPlayCallbackImpl as this listener.
 */
package com.games.gp.sdks.ad.inf;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData.PushType;

/**
 * What a channel reports while it plays an ad.
 */
public interface AdPlayCallback {

	void onStart(ChannelType _channel, PushType _type);

	void onCompletion(ChannelType _channel, PushType _adType, int position);

	void onClose(ChannelType _channel, PushType _type);

	void onError(ChannelType _channel, PushType _type, String reason, int position);
}
