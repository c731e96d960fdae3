/*
 * Holds two checks made before speaking to the driver: whether the ringer is silent, and whether
 * ForegroundMonitor reports the app in front.
 */
package com.didi.sdk.tools.utils.check;

import android.content.Context;
import android.media.AudioManager;

import com.peltelin.driver.app.ForegroundMonitor;

/**
 * Whether the app may speak to the driver now.
 */
public final class Checker {

    private Checker() {
    }

    /**
     * The phone is set to silent: spoken messages are left out.
     */
    public static boolean isIgnored(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode counts as not silent, and a missing AudioManager gives false.
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * The driver is looking at the app.
     */
    public static boolean isAllowed(Context context) {
        // The context is not used here.
        return ForegroundMonitor.getInstance().isForeground();
    }
}
