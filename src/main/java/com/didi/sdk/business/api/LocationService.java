package com.didi.sdk.business.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The driver's last fix and the listeners told of each new one. The fixes come from the location
 * source.
 */
public final class LocationService {

    private static final LocationService INSTANCE = new LocationService();

    private final List<LocationServiceProvider.LocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationServiceProvider.Location lastLocation;

    private LocationService() {
    }

    public static LocationService getInstance() {
        return INSTANCE;
    }

    public LocationServiceProvider.Location getLastLocation() {
        return lastLocation;
    }

    public void addLocationListener(LocationServiceProvider.LocationListener listener) {
        listeners.add(listener);
    }

    public void removeLocationListener(LocationServiceProvider.LocationListener listener) {
        listeners.remove(listener);
    }
}
