package com.didi.sdk.business.api;

/**
 * The location service's contract: a fix, the listeners told of fixes and errors, and the answer
 * to a city lookup.
 */
public interface LocationServiceProvider {

    /**
     * One fix of the driver's position.
     */
    class Location {

        private final double latitude;
        private final double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Why a fix could not be had.
     */
    class LocateErrorInfo {
    }

    interface LocationListener {

        void onLocationChanged(Location location);

        void onLocationError(int code, LocateErrorInfo info);

        void onStatusChanged(String provider, int status, String extras);
    }

    interface GetCityIdCallback {

        void onGetCityId(String cityId);

        void onFail();
    }
}
