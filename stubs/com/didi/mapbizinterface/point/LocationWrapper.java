/*
 * Stand-in for the map business SDK's wrapper of a fix for its extra-point data.
 */
package com.didi.mapbizinterface.point;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class LocationWrapper {

    final DIDILocation location;

    public LocationWrapper(DIDILocation location) {
        this.location = location;
    }
}
