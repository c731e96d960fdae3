/*
 * Stand-in for the map business SDK's extra message of a location report (the map matching is
 * not rebuilt here): the order, the track and the fix as text.
 */
package com.didi.mapbizinterface.extra;

public final class MapExtraHelper {

    private static final MapExtraHelper INSTANCE = new MapExtraHelper();

    private MapExtraHelper() {
    }

    public static MapExtraHelper getInstance() {
        return INSTANCE;
    }

    public String buildMessage(MapExtraParams params) {
        return params.orderId + ";" + params.trackId + ";" + (params.location != null ? params.location.toString() : "");
    }
}
