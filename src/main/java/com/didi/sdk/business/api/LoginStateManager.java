/*
 * Keeps the sign-in flag and the driver id in one private shared-preferences file, read again on
 * every call through the application context. Writes use apply, so they are saved asynchronously.
 * A sign-out drops the id in the same edit, so a signed-out state never leaves an id behind for
 * getCachedUid.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver's signed-in state, kept across starts, and the driver id cached with it.
 */
public final class LoginStateManager {

    private static final String PREFS_NAME = "login_state";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_UID = "uid";

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences are looked up on each call rather than cached, so the context provider must
     * already hold a context before any method here runs.
     */
    private SharedPreferences prefs() {
        return ContextProviderService.getInstance().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Signing out also forgets the cached driver id.
     */
    public void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = prefs().edit().putBoolean(KEY_LOGGED_IN, loggedIn);
        if (!loggedIn) {
            editor.remove(KEY_UID);
        }
        editor.apply();
    }

    /**
     * A sign-in: the driver is logged in and its id cached.
     */
    public void setLoggedIn(String uid) {
        prefs().edit().putBoolean(KEY_LOGGED_IN, true).putString(KEY_UID, uid).apply();
    }

    /**
     * Package-private; null until a sign-in stores an id and again after a sign-out, while
     * setLoggedIn(true) leaves any id already stored in place.
     */
    String getCachedUid() {
        return prefs().getString(KEY_UID, null);
    }
}
