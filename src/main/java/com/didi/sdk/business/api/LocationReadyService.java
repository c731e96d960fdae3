/*
 * Announces the first location with a broadcast whose action is ACTION_LOCATION_READY, sent
 * through BroadcastHelper.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.tools.BroadcastHelper;

/**
 * Tells the modules that wait for the driver's first location that it has come.
 */
public final class LocationReadyService {

    /**
     * Receivers must register for exactly this action string to hear the signal.
     */
    public static final String ACTION_LOCATION_READY = "action_location_ready";

    private static final LocationReadyService INSTANCE = new LocationReadyService();

    private LocationReadyService() {
    }

    public static LocationReadyService getInstance() {
        return INSTANCE;
    }

    public void onLocationReady() {
        BroadcastHelper.sendBroadcast(ACTION_LOCATION_READY);
    }
}
