/*
 * Stand-in for the verification SDKs' base log helper: writes to the platform log.
 */
package com.didichuxing.dfbasesdk.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d("dfbasesdk", msg);
    }
}
