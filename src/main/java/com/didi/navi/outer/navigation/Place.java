/*
 * Mutable, unlike LatLng; both fields stay 0 until they are set.
 */
package com.didi.navi.outer.navigation;

/**
 * A place of an order's route (start, end): its latitude and longitude in degrees.
 */
public class Place {
    public double latitude;
    public double longitude;
}
