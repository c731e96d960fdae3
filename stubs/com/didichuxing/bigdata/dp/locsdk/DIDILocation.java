/*
 * Stand-in for the location SDK's fix (the device's GPS is not rebuilt here): one position as a
 * run or a test sets it on DIDILocationManager.
 */
package com.didichuxing.bigdata.dp.locsdk;

public final class DIDILocation {

    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "network";

    private final double latitude;
    private final double longitude;
    private final String provider;
    private final float accuracy;
    private final long time;

    public DIDILocation(double latitude, double longitude, String provider, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return provider + "(" + latitude + "," + longitude + ")";
    }
}
