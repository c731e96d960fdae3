/*
 * Stand-in for the security SDK's collector: the package id it reports is the app's package name,
 * and its id for this install one made when the process first asks.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;

public final class SafeCollector {

    private SafeCollector() {
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }

    private static String id;

    public static synchronized String getId() {
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
        }
        return id;
    }
}
