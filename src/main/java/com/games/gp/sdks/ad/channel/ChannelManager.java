/*
 * Initializes channels one at a time per ad type. A static map holds, for each type, an ordered
 * list of channels still waiting. InitNext takes the first channel, removes it and calls its Init
 * method. That channel's OnInitlized, on success, failure or its 30 s timeout, calls InitNext
 * again, so each list drains in the order AddChannel built it.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.ShowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelManager {
    private static HashMap<ShowData.PushType, List<ChannelType>> maps = new HashMap<>();

    public static void AddChannel(ShowData.PushType _pushType, ChannelType _channel) {
        // Null entries are ignored, and a channel already pending for the type is not added twice.
        if (_channel == ChannelType.Null)
            return;

        if (!maps.containsKey(_pushType)) {
            maps.put(_pushType, new ArrayList<ChannelType>());
        }

        if (!maps.get(_pushType).contains(_channel))
            maps.get(_pushType).add(_channel);
    }

    private static void RemoveChannel(ShowData.PushType _pushType, ChannelType _type) {
        maps.get(_pushType).remove(_type);
    }

    private static ChannelType GetNextChannel(ShowData.PushType _type) {
        if (!maps.containsKey(_type))
            return ChannelType.Null;
        else
        if (maps.get(_type).size() == 0)
            return ChannelType.Null;
        else
            return maps.get(_type).get(0);
    }

    public static void StartInit() {
        // Starts the AD, Video and Banner chains side by side; each advances independently.
        InitNext(ShowData.PushType.AD);
        InitNext(ShowData.PushType.Video);
        InitNext(ShowData.PushType.Banner);
    }

    public static void InitNext(ShowData.PushType _type) {
        ChannelType channel = GetNextChannel(_type);
        if (channel != ChannelType.Null) {// 初始化
            Logger.e("Begin : " + channel);
            // Removed before its Init runs, so the next InitNext for this type picks the following
            // channel.
            RemoveChannel(_type, channel);

            switch (_type){
                case AD:
                case RewardAD:
                    GetChannel(channel).InitAd();
                    break;
                case Video:
                    GetChannel(channel).InitVideo();
                    break;
                case Banner:
                    GetChannel(channel).InitBanner();
                    break;
            }
        }
    }


    public static BaseChannel GetChannel(ChannelType _channel) {
        return _channel.Manager();
    }
}
