/*
 * Stand-in for the map business SDK's parameters of the extra message of a location report.
 */
package com.didi.mapbizinterface.extra;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class MapExtraParams {

    final String orderId;
    final String trackId;
    final DIDILocation location;

    public MapExtraParams(String orderId, String trackId, DIDILocation location) {
        this.orderId = orderId;
        this.trackId = trackId;
        this.location = location;
    }
}
