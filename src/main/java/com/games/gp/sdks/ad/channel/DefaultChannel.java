/*
 * Fallback channel: one shared instance that reports ChannelType.Null, offers no ad types and can
 * never play. Its overrides only add a log line after the base behavior. Because this class never
 * reports a start or load itself, each show's base timeout ends in OnError.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.ShowData;

public class DefaultChannel extends BaseChannel{
    private static DefaultChannel Instance = new DefaultChannel();

    public static DefaultChannel GetInstance(){
        return Instance;
    }

    @Override
    public void InitVideo() {
        super.InitVideo();

        Logger.i("DefaultChannel InitVideo");
    }

    @Override
    public void ShowAd(int position) {
        super.ShowAd(position);

        Logger.i("DefaultChannel ShowAd");
    }

    @Override
    public void ShowRewardAd(int position) {
        super.ShowRewardAd(position);

        Logger.i("DefaultChannel ShowRewardAd");
    }

    @Override
    public void ShowVideo(int position) {
        super.ShowVideo(position);

        Logger.i("DefaultChannel ShowVideo");
    }

    @Override
    public boolean HasAdType(ShowData.PushType _type) {
        return false;
    }

    @Override
    public boolean CanPlay(ShowData.PushType _type) {
        return false;
    }

    @Override
    public ChannelType GetChannel() {
        return ChannelType.Null;
    }
}
