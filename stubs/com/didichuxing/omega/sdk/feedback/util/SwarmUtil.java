/*
 * Stand-in for the Omega feedback SDK's host helper: the application it runs in is the app's own.
 */
package com.didichuxing.omega.sdk.feedback.util;

import android.app.Application;

import com.didi.sdk.business.api.ContextProviderService;

public final class SwarmUtil {

    private SwarmUtil() {
    }

    public static Application getApplication() {
        return ContextProviderService.getInstance().getApp();
    }
}
