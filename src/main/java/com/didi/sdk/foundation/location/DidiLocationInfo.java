package com.didi.sdk.foundation.location;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * A fix of the location SDK as the location service hands it out; the SDK gives its fixes in
 * the coordinate system the app asks for.
 */
final class DidiLocationInfo implements LocationServiceProvider.LocationInfo {

    private final DIDILocation location;
    private final boolean cacheable;

    DidiLocationInfo(DIDILocation location) {
        this.location = location;
        this.cacheable = LocationFlavor.isLocationCacheEnable();
    }

    @Override
    public CoordinateType getCoordinateType() {
        return LocationConstants.COORDINATE_TYPE;
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public String getProvider() {
        return location.getProvider();
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
