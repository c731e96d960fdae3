/*
 * Forwards the shield's log lines to the app-wide LogService; d logs at info level and e at error
 * level.
 */
package com.dalterio.sdk.safetyguard.util;

import com.didi.sdk.business.api.LogService;

/**
 * The safety shield's log, written to the app's log.
 */
public final class SgLog {

    /**
     * The private constructor allows only static use.
     */
    private SgLog() {
    }

    public static void d(String tag, String msg) {
        LogService.getInstance().info(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogService.getInstance().error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogService.getInstance().error(tag, msg, t);
    }
}
