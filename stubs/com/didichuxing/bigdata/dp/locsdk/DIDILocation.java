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
    private final float speed;
    private final float bearing;
    private final double altitude;

    public DIDILocation(double latitude, double longitude, String provider, float accuracy, long time,
                        float speed, float bearing, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
        this.accuracy = accuracy;
        this.time = time;
        this.speed = speed;
        this.bearing = bearing;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** getLatitude under the obfuscated name the address search uses. */
    public double eightyonejwjyn() {
        return latitude;
    }

    /** getLongitude under the obfuscated name the address search uses. */
    public double eightyoneyxfbdwiad() {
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

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        return provider + "(" + latitude + "," + longitude + ")";
    }
}
