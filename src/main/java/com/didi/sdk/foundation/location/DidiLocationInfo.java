/*
 * Wraps one DIDILocation and answers each LocationInfo call by reading straight from it. The
 * coordinate type is always LocationConstants.COORDINATE_TYPE, and its code is derived from that
 * type through LocationService.toCoordinateCode. Cacheability is taken from LocationFlavor once,
 * when the object is built. getTime and getLocalTimeGps both return the fix's own timestamp.
 */
package com.didi.sdk.foundation.location;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A fix of the location SDK as the location service hands it out; the SDK gives its fixes in
 * the coordinate system the app asks for.
 */
final class DidiLocationInfo implements LocationServiceProvider.LocationInfo {

    private final DIDILocation location;
    private final boolean cacheable;

    DidiLocationInfo(DIDILocation location) {
        this.location = location;
        // Read once here, so a later change of the flag does not reach an existing instance.
        this.cacheable = LocationFlavor.isLocationCacheEnable();
    }

    @Override
    public CoordinateType getCoordinateType() {
        // The same type for every fix; it is not read from the fix.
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
    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public double getAltitude() {
        return location.getAltitude();
    }

    @Override
    public int getCoordinateCode() {
        // Derived from the constant type, so every instance returns the same code.
        return LocationService.toCoordinateCode(getCoordinateType());
    }

    @Override
    public Object getDidiLocation() {
        // Returns the wrapped SDK object itself; callers must cast it back to DIDILocation.
        return location;
    }

    @Override
    public float getDirection() {
        // The direction is the fix's bearing.
        return location.getBearing();
    }

    @Override
    public long getLocalTimeGps() {
        // Same value as getTime: the fix's timestamp, which getTimeString treats as milliseconds.
        return location.getTime();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public long getTime() {
        return location.getTime();
    }

    /**
     * The stand-in GPS gives no dead-reckoning data.
     */
    @Override
    public String getVdrData() {
        return null;
    }

    @Override
    public String getTimeString() {
        // Formats in the device's default time zone and locale. A new formatter is made on each
        // call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime()));
    }

    @Override
    public boolean isGpsLocation() {
        // True only when the provider equals DIDILocation.GPS_PROVIDER; a null provider gives
        // false.
        return DIDILocation.GPS_PROVIDER.equals(location.getProvider());
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
