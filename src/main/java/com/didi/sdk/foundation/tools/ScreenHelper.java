/*
 * Turns the screen on for LIGHT_MILLIS when it is off, through a timed bright-screen wake lock
 * that also wakes the device.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.os.PowerManager;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * Wakes the device's screen, as for an order that comes in while it is off.
 */
public final class ScreenHelper {

    private static final long LIGHT_MILLIS = 10_000L;

    private ScreenHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void lightScreen() {
        Context context = ContextProviderService.getInstance().getContext();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An interactive device already has its screen on, so no lock is taken.
        if (power == null || power.isInteractive()) {
            return;
        }
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "driver:broadorder");
        // The timed acquire releases the lock by itself after 10,000 ms, so no release call
        // follows.
        lock.acquire(LIGHT_MILLIS);
    }
}
