/*
 * A mutable holder for one route request: raw body, header and sign bytes, plus waypoints,
 * segments, route indexes and flags.
 */
package com.didi.navi.outer.order;

import com.didi.navi.core.model.route.RouteSegment;
import com.didi.navi.core.model.route.Waypoint;

import java.util.List;

public class RequestParams {
    public byte[] bodyBytes = null;
    public byte[] headerBytes = null;
    public byte[] signBytes = null;
    /**
     * enabled starts true while debug starts false. The three byte arrays start null until they
     * are set.
     */
    public boolean enabled = true;
    public List<Waypoint> waypoints;
    public List<RouteSegment> routeSegments;
    public List<Integer> routeIndexes;
    public String extraInfo = "";
    public int retryCount = 0;
    public long timestamp;
    public int routeType;

    public boolean needTraffic;

    public boolean debug = false;
}
