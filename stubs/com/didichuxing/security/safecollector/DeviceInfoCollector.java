/*
 * Stand-in for the security SDK's device-information collector: the installed package's version
 * and the platform's build model.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceInfoCollector {

    private DeviceInfoCollector() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : String.valueOf(info.versionCode);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
