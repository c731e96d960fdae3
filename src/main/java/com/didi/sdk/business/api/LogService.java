package com.didi.sdk.business.api;

import android.util.Log;

/**
 * The app's log facade: every module writes through it, tagged with the caller's tag.
 */
public final class LogService {

    private static final String TAG = "Driver";

    private static final LogService INSTANCE = new LogService();

    private LogService() {
    }

    public static LogService getInstance() {
        return INSTANCE;
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public void log(String tag, String msg) {
        info(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + " " + msg, t);
    }
}
