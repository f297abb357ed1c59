/*
 * Ad networks as enum constants. Manager maps unity to its singleton, and Null, like any constant
 * without a case of its own, gets the DefaultChannel.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.ad.channel.unity.UnityManager;

/**
 * The ad networks the SDK knows. GetName() is the name the placement config uses.
 */
public enum ChannelType {
    Null,
    unity;

    public String GetName() {
        return name();
    }

    public BaseChannel Manager() {
        switch (this) {
            case unity:
                return UnityManager.getInstance();
            default:
                return DefaultChannel.GetInstance();
        }
    }
}
