/*
 * An immutable pair of doubles with no range check, so callers must keep latitude within ±90 and
 * longitude within ±180.
 */
package com.didi.common.map.model;

/**
 * A point on the app's map: a latitude and a longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
