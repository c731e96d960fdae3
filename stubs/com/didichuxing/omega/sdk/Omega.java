/*
 * Stand-in for the Omega analytics SDK's entry: an event is made by name and reported to the log.
 */
package com.didichuxing.omega.sdk;

import android.util.Log;

import com.didichuxing.omega.sdk.common.record.Event;

public final class Omega {

    private Omega() {
    }

    public static Event newEvent(String name) {
        return new Event(name);
    }

    public static void trackEvent(Event event) {
        Log.i("Omega", String.valueOf(event));
    }
}
