package com.didi.sdk.business.api;

/**
 * The app's location facade; the start page asks it to start locating.
 */
public final class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    private volatile boolean locating;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public void startLocation() {
        locating = true;
        LogService.getInstance().info("LocationManager", "start location");
    }

    public boolean isLocating() {
        return locating;
    }
}
