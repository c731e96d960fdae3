/*
 * Resolves a resource name to a string resource of the app's own package at run time, so the
 * values can differ per build without code changes.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.ContextProviderService;

import android.content.Context;

/**
 * Values about the app that are kept as its string resources, looked up by name; a name the app
 * does not hold gives null.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String get(String key) {
        Context context = ContextProviderService.getInstance().getContext();
        // getIdentifier returns 0 when no string has that name, and that case is turned into null.
        // For example, get("help_url") returns the string when the build defines it and null
        // otherwise.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
