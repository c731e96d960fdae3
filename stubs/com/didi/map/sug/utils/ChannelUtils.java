/*
 * Stand-in for the address-search (sug) SDK's channel helper: the channel the app was built for.
 */
package com.didi.map.sug.utils;

import com.peltelin.driver.AppBuildInfo;

public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannel() {
        return AppBuildInfo.channelId;
    }
}
