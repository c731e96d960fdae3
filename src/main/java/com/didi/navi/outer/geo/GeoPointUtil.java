/*
 * Converts between degree coordinates and integer micro-degree GeoPoint values by scaling by one
 * million in each direction.
 */
package com.didi.navi.outer.geo;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.Navigator;

public class GeoPointUtil {

    public static Navigator navigator;
    public static int counter = 0;
    public static boolean enabled = false;
    public static int mode = 1;

    public static GeoPoint toGeoPoint(double lat, double lng) {
        // The int cast truncates toward zero, so 39.9876545 degrees becomes 39987654 and any
        // sub-micro-degree remainder is dropped.
        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    public static LatLng toLatLng(GeoPoint gp) {
        if (null == gp) {
            return null;
        }
        return new LatLng(gp.getLatitudeE6() / 1E6, gp.getLongitudeE6() / 1E6);
    }
}
