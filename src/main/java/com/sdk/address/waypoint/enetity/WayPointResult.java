/*
 * Serializable holder for a public list of WayPointDataPair results, with EXTRA_WAY_POINT_RESULT
 * as its fixed key string.
 */
package com.sdk.address.waypoint.enetity;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

public class WayPointResult implements Serializable {
    public static final String EXTRA_WAY_POINT_RESULT = "ExtraWayPointResult";
    public ArrayList<WayPointDataPair> results;
}
