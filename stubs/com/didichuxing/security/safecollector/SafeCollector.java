/*
 * Stand-in for the security SDK's collector: the package id it reports is the app's package name.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;

public final class SafeCollector {

    private SafeCollector() {
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }
}
