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
}
