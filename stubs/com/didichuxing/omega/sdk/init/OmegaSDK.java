/*
 * Stand-in for the Omega analytics SDK: no analytics service is part of the app, so a page's
 * resume and a tracked event are only written to the log.
 */
package com.didichuxing.omega.sdk.init;

import android.util.Log;

public final class OmegaSDK {

    private OmegaSDK() {
    }

    public static void fireFragmentResumed(Object page) {
        Log.i("OmegaSDK", "resumed " + page.getClass().getSimpleName());
    }

    public static void trackEvent(String eventId, String label, java.util.Map<String, Object> attrs) {
        Log.i("OmegaSDK", eventId + " " + label + " " + attrs);
    }
}
