package com.didi.sdk.business.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.didi.sdk.business.view.BaseRawActivity;

/**
 * The driver's switch for the floating window, kept across starts. The window can only be on
 * while the app may draw over other apps.
 */
public final class FloatWindowManager {

    private static final String PREFS_NAME = "float_window";
    private static final String KEY_SHOWING = "user_switch";

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ContextProviderService.getInstance().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isShowing() {
        return prefs().getBoolean(KEY_SHOWING, false) && hasPermission();
    }

    /**
     * Turns the window on if the app may draw over others; the callback hears which it is.
     */
    public void show(FloatWindowEvents.Callback callback) {
        Activity top = BaseRawActivity.getTopActivity();
        if (!hasPermission()) {
            callback.onHidden(top);
            return;
        }
        prefs().edit().putBoolean(KEY_SHOWING, true).apply();
        callback.onShown(top);
    }

    public void hide() {
        prefs().edit().putBoolean(KEY_SHOWING, false).apply();
    }

    boolean hasPermission() {
        return Settings.canDrawOverlays(ContextProviderService.getInstance().getContext());
    }
}
