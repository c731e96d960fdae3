/*
 * Stand-in for the vendor's device-information collector (safecollector SDK), which is not
 * served by any registry: answers from the platform's own build properties.
 */
package com.didichuxing.security.safecollector;

import android.os.Build;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
