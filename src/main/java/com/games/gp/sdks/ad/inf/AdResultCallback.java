/*
 * The two outcomes the game hears for a play, each with the ad type and the channel's position.
 */
package com.games.gp.sdks.ad.inf;

import com.games.gp.sdks.ad.models.ShowData.PushType;

/**
 * Handed to AdSDKApi.Init by the game; hears whether each play succeeded.
 */
public interface AdResultCallback {

	void onPlaySuccess(PushType type, int position);

	void onPlayFailed(PushType type, int position);
}
