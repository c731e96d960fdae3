/*
 * Posts and cancels work on one main-looper Handler that is created when the class loads.
 */
package com.didi.sdk.tools.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /**
     * delayMillis is boxed, so a null value throws NullPointerException on unboxing.
     */
    public static void postDelayed(Runnable runnable, Long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only the pending posts of this same runnable that were made through this class's
     * handler.
     */
    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
