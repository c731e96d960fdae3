/*
 * Forwards location calls to the LocationServiceProvider the registry returns, looking it up again
 * on each call, so no provider is held here. It adds a log line on startLocation, maps the
 * provider's coordinate code to a CoordinateType and answers the GPS-switch question straight from
 * the system's location service. get and getInstance return the same instance.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.location.LocationService;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The app's location facade over the location service that the registry names; the start page
 * asks it to start locating.
 */
public final class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    private static LocationServiceProvider provider() {
        return ServiceLoader.load(LocationServiceProvider.class).get();
    }

    public void startLocation() {
        LogService.getInstance().info("LocationManager", "start location");
        // Makes the same provider call as startLocate; only this entry point also writes a log
        // line.
        provider().startLocate();
    }

    public boolean isLocating() {
        return provider().isLocating();
    }

    public void startLocate() {
        provider().startLocate();
    }

    public LocationServiceProvider.LocationInfo getLastLocation() {
        return provider().getLastLocation();
    }

    public void registerLocateCallback(LocationServiceProvider.LocateCallback callback) {
        provider().registerLocateCallback(callback);
    }

    public void removeLocateCallback(LocationServiceProvider.LocateCallback callback) {
        provider().removeLocateCallback(callback);
    }

    public void addListener(LocationServiceProvider.LocationListener listener) {
        provider().addLocationListener(listener);
    }

    public CoordinateType getCoordinateType() {
        return LocationService.fromCoordinateCode(provider().getCoordinateCode());
    }

    public int getPermissionSwitchCode() {
        return provider().getPermissionSwitchCode();
    }

    public static LocationManager get() {
        return INSTANCE;
    }

    public boolean isGpsDisabled() {
        android.location.LocationManager system = (android.location.LocationManager) ContextProviderService
                .getInstance().getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        // True when the system service is missing or the GPS provider is off; network location may
        // still be on.
        return system == null || !system.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Hands the city the driver is in to the callback once it is known.
     */
    public void getCityId(LocationServiceProvider.GetCityIdCallback callback) {
        // The callback is passed to setLocateStateCallback, not called here; the provider decides
        // when onSuccess or onFail runs.
        provider().setLocateStateCallback(callback);
    }

    /**
     * How often the device locates, in milliseconds.
     */
    public void setLocateFrequency(long intervalMillis) {
        // Example: 5000 asks for a fix about every five seconds.
        provider().setLocateInterval(intervalMillis);
    }

    /**
     * Opens the system's location switch; runs the runnable when it cannot be opened.
     */
    public void openLocationToggle(android.content.Context context, Runnable onFail) {
        provider().gotoLocateTogglePage(context, onFail);
    }

    /**
     * Stops locating and forgets the last fix.
     */
    public void stop() {
        provider().stopLocate();
    }

    /**
     * The permission the location needs, as a page asks for it.
     */
    public String getLocationPermissions() {
        // Always the fine-location permission alone; coarse location is not included.
        return android.Manifest.permission.ACCESS_FINE_LOCATION;
    }

    /**
     * The id of the city the driver is in, "" while it is not known.
     */
    public String getCityId() {
        // Unlike getCityId(callback), this returns at once with whatever the provider holds.
        return provider().getCityId();
    }

    /**
     * The name of the city the driver is in.
     */
    public String getCityName() {
        return provider().getCityName();
    }

    /**
     * The driver's last fix, or null while there is none.
     */
    public LocationServiceProvider.LocationInfo2 getLatLng() {
        // A bare latitude-longitude pair, without the accuracy, time or coordinate type that
        // getLastLocation carries.
        return provider().getLatLng();
    }
}
