/*
 * Formats the arguments with String.format and logs the result at debug level; a format that does
 * not match its arguments throws before anything is logged.
 */
package com.sdk.poibase;

import android.util.Log;

/**
 * The address SDK's tracking log: a formatted line under the given tag.
 */
public final class TrackLogger {

    private TrackLogger() {
    }

    public static void logFormatted(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
