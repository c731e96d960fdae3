package com.didi.sdk.tools.utils;

/**
 * The device's clock.
 */
public final class SystemProperty {

    private SystemProperty() {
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

    public interface Clock {

        long currentTimeMillis();
    }
}
