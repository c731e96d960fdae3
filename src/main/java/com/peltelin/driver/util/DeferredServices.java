/*
 * Starts locating unless it is already running, so calling start more than once has no further
 * effect.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.LocationManager;

/**
 * The services that the home page starts once its first frame is up: locating, when the start
 * page has not started it.
 */
public final class DeferredServices {

    private DeferredServices() {
    }

    public static void start() {
        // The check keeps a second startLocation from running when the start page has already
        // begun locating.
        if (!LocationManager.getInstance().isLocating()) {
            LocationManager.getInstance().startLocation();
        }
    }
}
