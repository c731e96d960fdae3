/*
 * Reads named string values from the app's own manifest meta-data through the application context,
 * on every call and without caching. The key and secret getters are thin wrappers over that one
 * lookup, and login listening is passed straight to LoginManager.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The key and secret the app's build gives it (the manifest's meta-data "app_key" and
 * "app_secret"); null when the build gives none.
 */
public final class AppCredentials {

    private static final AppCredentials INSTANCE = new AppCredentials();

    private AppCredentials() {
    }

    public static AppCredentials getInstance() {
        return INSTANCE;
    }

    private static String metaData(String name) {
        Context context = ContextProviderService.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Null also comes back when the key is absent. Bundle.getString gives null for a value
            // stored as a non-string, such as meta-data the manifest writes as a plain number.
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppKeyValue() {
        return metaData("app_key");
    }

    public String getSecretValue() {
        return metaData("app_secret");
    }

    /**
     * The listener is told of each sign-in and sign-out from now on.
     */
    public void bindLoginListener(LoginStateSource.LoginListener listener) {
        LoginManager.getInstance().addLoginStateListener(listener);
    }
}
