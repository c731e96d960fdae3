/*
 * Stand-in for the Omega analytics SDK: no analytics service is part of the app, so a page's
 * resume is only written to the log.
 */
package com.didichuxing.omega.sdk.init;

import android.util.Log;

public final class OmegaSDK {

    private OmegaSDK() {
    }

    public static void fireFragmentResumed(Object page) {
        Log.i("OmegaSDK", "resumed " + page.getClass().getSimpleName());
    }
}
