/*
 * Stand-in for the navigation SDK's logger: writes to the platform log.
 */
package com.didi.nav.sdk.common.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
