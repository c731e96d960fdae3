package com.didi.sdk.foundation.location;

import android.os.SystemClock;

import com.didi.sdk.business.api.LocationServiceProvider;

/**
 * Holds the latest fix with its arrival time on the elapsed-realtime clock, which wall-clock
 * changes do not affect.
 */
final class LocationCache {

    // 缓存的定位数据的有效时长，目前是35秒
    public static final long VALID_PERIOD_MS = 35 * 1000;

    private LocationServiceProvider.DIDILocation location;
    private long updateTime;

    // 最近一次定位数据是否可缓存
    private volatile boolean cached = false;

    /**
     * This method is called when location changed.
     *
     * @param loc The latest location data
     */
    public void update(final LocationServiceProvider.DIDILocation loc) {
        updateTime = SystemClock.elapsedRealtime();
        // Logs only the first fix and any change of coordinate type, so a steady stream of fixes
        // does not flood the log.
        if (location == null || loc.getCoordinateType() != location.getCoordinateType()) {
            LocationService.log("onLocationChanged: " + loc.getProvider() + ", " + loc.getCoordinateType()
                    + "(" + loc.getLatitude() + "," + loc.getLongitude() + ")"
                    + ", updateTime = " + updateTime);
        }
        location = loc;
        // The cached flag follows the newest fix, and reset() can clear it without dropping the
        // location itself.
        cached = loc.isCacheable();
    }

    /**
     * Reset cache flag by outer
     */
    public void reset() {
        LocationService.log("CachedLocation reset");
        cached = false;
    }

    /**
     * Tells this cache is valid
     */
    public boolean isValid() {
        // Valid for at most 35000 ms after the last update. For example, a fix stored at 100000 ms
        // stays valid until elapsedRealtime reaches 135000.
        return location != null && SystemClock.elapsedRealtime() - updateTime <= VALID_PERIOD_MS;
    }

    /**
     * Indicates current cached data is cache
     *
     * @return True means cached
     */
    public boolean isCached() {
        return cached;
    }

    public LocationServiceProvider.DIDILocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "KfLocationInMemory{"
                + "latestLocation=" + location
                + ", updateTime=" + updateTime
                + '}';
    }
}
