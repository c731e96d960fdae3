/*
 * Reads Settings.Secure.ANDROID_ID through the context's content resolver on every call, with
 * nothing cached; the result may be null.
 */
package com.didi.sdk.tools.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device, as the system gives it to the app.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
