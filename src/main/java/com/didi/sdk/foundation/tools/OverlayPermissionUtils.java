/*
 * A static front over FloatWindowService's overlay check and request. The request wraps the
 * caller's callback so that it receives the caller's context and the current top activity.
 */
package com.didi.sdk.foundation.tools;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.FloatWindowService;

/**
 * The permission to draw over other apps, through the app's {@link FloatWindowService}.
 */
public final class OverlayPermissionUtils {

    private OverlayPermissionUtils() {
    }

    public static boolean hasPermission() {
        return FloatWindowService.getInstance().hasFloatWindowPermission();
    }

    /**
     * Opens the system page where the driver allows it; the callback follows with the page in
     * front.
     */
    public static void requestPermission(final Context context, final PermissionCallback callback) {
        // A null callback goes on as null. The top activity is looked up inside the lambda, so it
        // is the page in front when the service runs it, not when the request was made.
        FloatWindowService.getInstance().requestFloatWindowPermission(callback == null ? null
                : () -> callback.onResult(context, ContextProviderService.getInstance().getTopActivity()));
    }

    public interface PermissionCallback {

        void onResult(Context context, Activity activity);
    }
}
