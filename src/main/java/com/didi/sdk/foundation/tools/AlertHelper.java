/*
 * Vibrates once for 500 ms through the system Vibrator, and does nothing on a device without one.
 * The app needs the VIBRATE permission for this.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.os.Vibrator;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * Draws the driver's attention to what is said next: a short vibration.
 */
public final class AlertHelper {

    private static final long VIBRATE_MILLIS = 500L;

    private AlertHelper() {
    }

    public static void alert() {
        Vibrator vibrator = (Vibrator) ContextProviderService.getInstance().getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService may return null, and hasVibrator is false on devices without the
        // hardware.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
