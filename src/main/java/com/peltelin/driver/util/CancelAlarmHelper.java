package com.peltelin.driver.util;

import com.peltelin.driver.AppBuildInfo;

/**
 * What the test entrance shows about this build.
 */
public final class CancelAlarmHelper {

    private CancelAlarmHelper() {
    }

    /**
     * The channel this build was made for.
     */
    public static String getMessage() {
        return AppBuildInfo.channelId;
    }
}
