/*
 * Exposes the overlay permission to modules: the check and the hide go through FloatWindowManager,
 * and the request opens the system's manage-overlay page for this app's package.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The floating window's permission to draw over other apps.
 */
public final class FloatWindowService {

    private static final FloatWindowService INSTANCE = new FloatWindowService();

    private FloatWindowService() {
    }

    public static FloatWindowService getInstance() {
        return INSTANCE;
    }

    public boolean hasFloatWindowPermission() {
        return FloatWindowManager.getInstance().hasPermission();
    }

    public void hideFloatWindow() {
        FloatWindowManager.getInstance().hide();
    }

    /**
     * Opens the system page where the driver lets the app draw over others; then runs the
     * callback, if any.
     */
    public void requestFloatWindowPermission(Runnable callback) {
        Context context = ContextProviderService.getInstance().getContext();
        // NEW_TASK is needed because this context may be the application, which cannot start an
        // activity without it.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Runs as soon as the page is asked to open, before the driver has made a choice.
        if (callback != null) {
            callback.run();
        }
    }
}
