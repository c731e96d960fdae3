/*
 * Stand-in for the map router SDK (the map renderer): the point the map's route is about.
 */
package com.didi.sdk.foundation.map.xmaprouter.data;

public final class RouteInfo {

    public final double latitude;
    public final double longitude;
    public final int fromType;
    public final String extra;

    public RouteInfo(double latitude, double longitude, int fromType, String extra) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.fromType = fromType;
        this.extra = extra;
    }
}
