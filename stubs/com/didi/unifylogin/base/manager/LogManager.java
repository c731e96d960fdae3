/*
 * Stand-in for the sign-in SDK's log manager: its printer writes the SDK's log lines to the
 * platform log.
 */
package com.didi.unifylogin.base.manager;

import android.util.Log;

import com.didi.unifylogin.base.log.LogPrinter;

public final class LogManager {

    private static final LogPrinter PRINTER = msg -> Log.d("LoginSDK", msg);

    private LogManager() {
    }

    public static LogPrinter getPrinter() {
        return PRINTER;
    }
}
