/*
 * Answers whether a request's location lies in the service area. The address and common-parameter
 * checks accept global requests outright and reject a null parameter or a missing current address.
 * Otherwise they pass the current longitude and latitude to isInServiceArea, which defers to
 * isInLegacyArea, and as shown that returns false for every point. A ray-casting helper tests a
 * point against the static polygon list.
 */
package com.sdk.poibase;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ServiceArea {
    /**
     * A five-vertex ring of (longitude, latitude) pairs, added as the only polygon. The edge loop
     * closes it from the last vertex back to the first.
     */
    private static List<Pair<Double, Double>> boundaryPoints = new ArrayList<>();
    private static List<List<Pair<Double, Double>>> boundaryPolygons = new ArrayList<>();

    static {
        boundaryPoints.add(new Pair<>(140.52269, 45.644768));
        boundaryPoints.add(new Pair<>(149.179916, 45.644768));
        boundaryPoints.add(new Pair<>(144.785385, 35.817813));
        boundaryPoints.add(new Pair<>(130.634995, 29.343875));
        boundaryPoints.add(new Pair<>(127.470932, 32.768800));
        boundaryPolygons.add(boundaryPoints);
    }

    public static boolean isInServiceArea(double longtitude, double latitude) {
        return isInLegacyArea(longtitude, latitude);
    }

    /**
     * A global request counts as inside without any coordinate check. A null parameter or a
     * missing current address counts as outside.
     */
    public static boolean isInServiceAreaForAddress(AddressParam addressParam) {
        if (addressParam == null) {
            return false;
        }
        if (addressParam.isGlobalRequest) {
            return true;
        }
        if (addressParam.currentAddress != null) {
            return isInServiceArea(addressParam.currentAddress.lng, addressParam.currentAddress.lat);
        }
        return false;
    }

    public static boolean isInServiceAreaForCommon(CommonParam commonParam) {
        if (commonParam == null) {
            return false;
        }
        if (commonParam.isGlobalRequest) {
            return true;
        }
        if (commonParam.currentAddress != null) {
            return isInServiceArea(commonParam.currentAddress.lng, commonParam.currentAddress.lat);
        }
        return false;
    }

    // Ray casting: counts distinct crossings of a ray from the point towards larger latitudes.
    private static boolean isPointInPolygons(double lng, double lat, List<List<Pair<Double, Double>>> polygons) {
        // A set instead of a counter, so that a ray passing exactly through a shared vertex,
        // reported by both adjacent edges as equal Pair values, is counted once.
        Set<Pair<Double, Double>> uniqueIntersections = new HashSet<>();

        for (List<Pair<Double, Double>> points : polygons) {
            for (int size = points.size(), i = 0; i < size; i++) {
                Pair<Double, Double> p1 = points.get(i);
                Pair<Double, Double> p2 = points.get(i == size - 1 ? 0 : i + 1);

                double p1Lng = p1.first.doubleValue();
                double p1Lat = p1.second.doubleValue();
                double p2Lng = p2.first.doubleValue();
                double p2Lat = p2.second.doubleValue();

                // Skips edges lying wholly at or below the point's latitude, because the ray only
                // goes upward.
                if (lat >= p1Lat && lat >= p2Lat) {
                    continue;
                }

                // A negative product means lng lies strictly outside the edge's longitude span.
                // The ends are inclusive: lng 1 on an edge from 1 to 3 gives 0 and is kept.
                if ((p2Lng - lng) * (lng - p1Lng) < 0) {
                    continue;
                }

                // Skips edges whose longitudes are nearly equal, so the interpolation below never
                // divides by a value close to zero.
                if (Math.abs(p2Lng - p1Lng) < 1.0000000116860974e-07) {
                    continue;
                }

                // Interpolates the edge's latitude at lng. For p1 (0,0), p2 (2,4) and lng 1, this
                // gives (1*0 + 1*4)/2 = 2.
                double intersectLat = ((p2Lng - lng) * p1Lat + (lng - p1Lng) * p2Lat)
                        / (p2Lng - p1Lng);
                // Keeps only crossings strictly above the point that lie within the edge's
                // latitude range.
                if (intersectLat > lat && (p2Lat - intersectLat) * (intersectLat - p1Lat) >= 0) {
                    uniqueIntersections.add(new Pair<>(lng, intersectLat));
                }
            }
        }

        int intersections = uniqueIntersections.size();
        // An odd number of crossings means inside. For example, 1 is inside, while 0 or 2 is
        // outside.
        return intersections % 2 == 1;
    }

    public static boolean isInLegacyArea(double lng, double lat) {
        return false;
    }
}
