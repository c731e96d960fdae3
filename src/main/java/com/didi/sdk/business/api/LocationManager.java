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

    public static LocationManager get() {
        return INSTANCE;
    }

    /**
     * The city of the driver's position; without a fix there is none and the callback fails.
     */
    public void getCityId(LocationServiceProvider.GetCityIdCallback callback) {
        String cityId = DriverInfoService.getInstance().getRegisteredCity();
        if (cityId == null) {
            callback.onFail();
        } else {
            callback.onGetCityId(cityId);
        }
    }

    public boolean isGpsDisabled() {
        android.location.LocationManager system = (android.location.LocationManager) ContextProviderService
                .getInstance().getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        return system == null || !system.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }
}
