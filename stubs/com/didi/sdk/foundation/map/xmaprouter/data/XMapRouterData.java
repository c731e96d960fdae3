/*
 * Stand-in for the map router SDK (the map renderer): a fence's route and a chosen route's data.
 */
package com.didi.sdk.foundation.map.xmaprouter.data;

import com.didi.map.outer.model.LatLng;

public final class XMapRouterData {

    private XMapRouterData() {
    }

    public static final class FenceRoute {
        public LatLng endPoint;
        public String endPoiName;
        public String endPoiAddress;
    }

    public static final class RouteData {
        public LatLng location;
        public String cityId;
        public int fromType;
        public String gotEnum;
    }
}
