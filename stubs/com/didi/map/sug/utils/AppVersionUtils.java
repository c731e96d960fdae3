/*
 * Stand-in for the address-search (sug) SDK's version helper: the app's version name.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
