/*
 * Wraps the OS release string and the wall clock. Every time source here reads
 * System.currentTimeMillis, and formatTime renders a time in the default locale and zone.
 */
package com.didi.sdk.tools.utils;

import android.os.Build;

/**
 * Properties of the system the app runs on.
 */
public final class SystemProperty {

    private SystemProperty() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The phone's local time (ms).
     */
    public static long getLocalTime() {
        return System.currentTimeMillis();
    }

    /**
     * The clock the app reads the time from.
     */
    public static final Clock clock = System::currentTimeMillis;

    /**
     * Has a single method, so a method reference such as System::currentTimeMillis can serve as
     * one.
     */
    public interface Clock {

        long currentTimeMillis();
    }

    /**
     * A time (ms) in the phone's zone, in the given pattern (java.text.SimpleDateFormat).
     */
    public static String formatTime(long timeMillis, String pattern) {
        // A new SimpleDateFormat is made for each call because instances are not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(timeMillis));
    }
}
