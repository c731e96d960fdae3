/*
 * Declares the location provider and its value types. Fixes form a chain of interfaces, each
 * adding fields up to LocationInfo, and getLastLocation hands out the richest. Callers hear of
 * fixes either by LocateCallback, through register and remove, or by LocationListener, through add
 * and remove. The abstract adapters fill in the callbacks a caller does not want.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.didi.sdk.foundation.protobuf.CoordinateType;

/**
 * The location service: the device's fixes, the callbacks and listeners they go to, the city
 * the driver is in and the location switches.
 */
public interface LocationServiceProvider {

    void registerLocateCallback(LocateCallback callback);

    void removeLocateCallback(LocateCallback callback);

    void addLocationListener(LocationListener listener);

    void removeLocationListener(LocationListener listener);

    void startLocate();

    void stopLocate();

    void requestLocateOnce();

    boolean isLocating();

    void setLocateInterval(long locInterval);

    LocationInfo getLastLocation();

    LocationInfo2 getLatLng();

    double getLatitude();

    double getLongitude();

    /**
     * An int code; LocationManager turns it into a CoordinateType through
     * LocationService.fromCoordinateCode.
     */
    int getCoordinateCode();

    String getCityId();

    /**
     * LocationManager.getCityId passes its callback here.
     */
    void setLocateStateCallback(GetCityIdCallback getCityIdCallback);

    int getRawInt();

    String getCityName();

    String getStoredValueB();

    int getStoredInt();

    String getStoredValueC();

    String getDistrictCode();

    boolean isLocationServiceOn();

    void setLocateMode(LocateMode locateMode);

    /**
     * LocationManager exposes this code as it is; its values are the provider's.
     */
    int getPermissionSwitchCode();

    /**
     * LocationManager.openLocationToggle passes its failure runnable here.
     */
    void gotoLocateTogglePage(Context context, Runnable runnable);

    /**
     * One fix.
     */
    interface DIDILocation {

        CoordinateType getCoordinateType();

        double getLatitude();

        double getLongitude();

        String getProvider();

        /**
         * Whether the fix may be reused while it is fresh.
         */
        boolean isCacheable();
    }

    /**
     * A fix with what the location stream reports of it.
     */
    interface LocationData extends DIDILocation {

        float getAccuracy();

        double getAltitude();

        int getCoordinateCode();

        /**
         * The location SDK's own fix.
         */
        Object getDidiLocation();

        float getDirection();

        long getLocalTimeGps();

        float getSpeed();

        long getTime();

        /**
         * The dead-reckoning data of the fix, or null when the device gives none.
         */
        String getVdrData();
    }

    /**
     * A fix with its time.
     */
    interface LocationFix extends LocationData {

        String getTimeString();
    }

    /**
     * A fix as the service hands it out.
     */
    interface LocationInfo extends LocationFix {

        boolean isGpsLocation();
    }

    /**
     * A bare position.
     */
    final class LocationInfo2 {

        /**
         * Final fields: a position never changes once made, so callers can keep and share it.
         */
        public final double latitude;
        public final double longitude;

        public LocationInfo2(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Why the locating ended without a fix.
     */
    final class LocateResult {

        /**
         * Only a detail text; the numeric code travels beside it in onLocateResult.
         */
        private final String detail;

        public LocateResult(String detail) {
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }
    }

    /**
     * The ways of locating a caller can ask for.
     */
    enum LocateMode {
    }

    /**
     * Told of each fix, of a locate result and of the SDK's notices while registered.
     */
    interface LocateCallback {

        /**
         * Gets every fix as the base type; a callback that needs more must check and cast, as
         * LocationCallbackAdapter does.
         */
        void onDidiLocation(DIDILocation location);

        void onLocateResult(int code, LocateResult result);

        void onLocateNotify(String method, int code, String detail);
    }

    /**
     * A locate callback that only wants the fixes.
     */
    abstract class LocationCallback implements LocateCallback {

        /**
         * Empty, so a subclass needs to write only onDidiLocation.
         */
        @Override
        public void onLocateResult(int code, LocateResult result) {
        }

        @Override
        public void onLocateNotify(String method, int code, String detail) {
        }
    }

    /**
     * Told of each fix while the service is locating.
     */
    interface LocationListener {

        void onLocationChanged(LocationInfo location);
    }

    /**
     * A location listener that only wants the fixes.
     */
    abstract class SimpleLocationListener implements LocationListener {
    }

    /**
     * A locate callback handed each fix as a result holding the location SDK's own fix.
     */
    abstract class LocationCallbackAdapter extends LocationCallback {

        @Override
        public void onDidiLocation(DIDILocation location) {
            // Only a LocationData carries the SDK's own fix; any other fix reaches onLocation as
            // null, so subclasses must handle null. A LocationData whose getDidiLocation returns
            // null still gives a result, one that wraps null.
            onLocation(location instanceof LocationData ? new LocationResult(((LocationData) location).getDidiLocation()) : null);
        }

        public abstract void onLocation(LocationResult result);
    }

    final class LocationResult {

        /**
         * Held as Object, so a reader casts it to the location SDK's own type.
         */
        private final Object location;

        public LocationResult(Object location) {
            this.location = location;
        }

        public Object getLocation() {
            return location;
        }
    }

    /**
     * Told when the service starts and stops locating (the registry lists them).
     */
    interface LifecycleListener {

        void onStart();

        void onStop();
    }

    /**
     * Answers LocationManager.getCityId: the id on success, or onFail with no reason.
     */
    interface GetCityIdCallback {

        void onSuccess(String cityId);

        void onFail();
    }
}
