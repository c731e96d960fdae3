/*
 * Reads device facts from the system: the GPS feature, the build's version and model, and Wi-Fi
 * details from the Wi-Fi service's current connection. Every Wi-Fi getter falls back to an empty
 * or zero value when there is no service or connection info, so none of them returns null.
 */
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
        // Reports only whether the device has GPS hardware, not whether location is switched on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * The system version and the device, as the user agent ends: "/10 (Google Pixel)".
     */
    public static String getDeviceInfo(Context context) {
        return "/" + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ")";
    }

    /**
     * The name of the Wi-Fi the device is connected to ("" without one).
     */
    public static String getWifiName(Context context) {
        android.net.wifi.WifiInfo info = wifi(context);
        // The SSID is returned as WifiInfo gives it, without any trimming.
        return info != null && info.getSSID() != null ? info.getSSID() : "";
    }

    public static String getWifiMac(Context context) {
        android.net.wifi.WifiInfo info = wifi(context);
        return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
    }

    /**
     * The device's address on the Wi-Fi, dotted ("0.0.0.0" without one).
     */
    public static String getIp(Context context) {
        android.net.wifi.WifiInfo info = wifi(context);
        int ip = info != null ? info.getIpAddress() : 0;
        // The int holds the lowest byte first, and each part is masked with 0xFF, which also
        // removes sign extension. For example, 0x0100A8C0 prints 192.168.0.1.
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public static String getDeviceId(Context context) {
        return com.didi.sdk.tools.utils.DeviceIdUtils.getDeviceId(context);
    }

    private static android.net.wifi.WifiInfo wifi(Context context) {
        // The application context is used for the system service, whichever context the caller
        // passed.
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager != null ? manager.getConnectionInfo() : null;
    }
}
