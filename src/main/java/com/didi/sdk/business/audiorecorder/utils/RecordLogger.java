/*
 * Sends recording log messages under one tag to LogService, and also to Logcat when the app config
 * reports a debug build; it also offers two null-tolerant checks on a ServingStatus.
 */
package com.didi.sdk.business.audiorecorder.utils;

import android.util.Log;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.serving.state.ServingStatus;

public final class RecordLogger {

    public static final String TAG = "record";
    /**
     * Read once when the class is loaded, so a later change to the debug flag is not seen.
     */
    private static boolean debugEnabled = AppConfigProvider.getInstance().isDebug();

    private RecordLogger() {

    }

    public static void log(String msg) {
        LogService.getInstance().log(TAG, msg);
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Concatenates the parts with no separator, e.g. log("a", "b") writes "ab".
     */
    public static void log(String... msg) {
        StringBuilder builder = new StringBuilder();
        for (String msgStr : msg) {
            builder.append(msgStr);
        }
        LogService.getInstance().log(TAG, builder.toString());
        if (debugEnabled) {
            Log.d(TAG, builder.toString());
        }
    }


    /**
     * Logs an empty message with the throwable attached.
     */
    public static void log(Throwable e) {
        LogService.getInstance().log(TAG, "", e);
        if (debugEnabled) {
            Log.d(TAG, "", e);
        }
    }

    public static void log(String msg, Throwable e) {
        LogService.getInstance().log(TAG, msg, e);
        if (debugEnabled) {
            Log.d(TAG, msg, e);
        }
    }


    /**
     * Null counts as not pending.
     */
    public static boolean isStatusPending(ServingStatus status) {
        return status != null && status.isPending();
    }


    /**
     * Recording may run for an order in service.
     */
    public static boolean isServingEnabled(ServingStatus status) {
        // Null is treated as not enabled; any non-canceled status is enabled.
        return status != null && !status.isCanceled();
    }

    public static void logTagged(String tag, String msg) {
        // This resolves to the varargs overload, so the tag is joined into the text under TAG;
        // logTagged("mic", "start") writes "micstart" under "record".
        log(tag, msg);
    }

    public static void logError(String msg, Throwable e) {
        // Unlike the log overloads, this goes only to LogService's error channel and never to
        // Logcat.
        LogService.getInstance().error(TAG, msg, e);
    }
}
