package com.peltelin.driver.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean hasGps(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * The system version and the device, as the user agent ends: "/10 (Google Pixel)".
     */
    public static String getDeviceInfo(Context context) {
        return "/" + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ")";
    }
}
