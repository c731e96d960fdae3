/*
 * Returns the two link schemes from an eagerly created singleton. The old scheme is a fixed
 * literal, and the new one is AppBuildInfo.internalName, read at every call.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.AppBuildInfo;

/**
 * The app's link schemes: links of the public scheme open the app's pages under its internal one.
 */
public final class SchemeConfig {

    private static final SchemeConfig INSTANCE = new SchemeConfig();

    private SchemeConfig() {
    }

    public static SchemeConfig getInstance() {
        return INSTANCE;
    }

    public String getOldScheme() {
        return "hhmvpdrivereightyone";
    }

    public String getNewScheme() {
        return AppBuildInfo.internalName;
    }
}
