/*
 * Keeps the time of the last successful strive both in memory and in the "BroadOrderConfig" cache
 * store, loading the stored value lazily.
 */
package com.didi.sdk.business.broadorder;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;

/**
 * Description: 接单时间存储
 */

class StriveOrderTimeStore {

    private final static String KEY_LAST_STRIVE_TIME = "last_strive_order_success_time";

    private final Cache.CacheStore cacheStore;
    private long lastStriveTime;

    StriveOrderTimeStore() {
        cacheStore = CacheManager.getInstance().getStore("BroadOrderConfig");
        // -1 means "not loaded yet"; currentTimeMillis values are never negative.
        lastStriveTime = -1L;
    }

    void recordStriveSuccess() {
        // Setting the field first means a later getLastStriveTime returns it without reading the
        // store.
        lastStriveTime = System.currentTimeMillis();
        cacheStore.putLong(KEY_LAST_STRIVE_TIME, lastStriveTime);
    }

    long getLastStriveTime() {
        // Lazily load the persisted time on first access
        if (lastStriveTime < 0) {
            // Falls back to 0 when nothing is stored, so the store is read at most once per
            // instance.
            lastStriveTime = cacheStore.getLong(KEY_LAST_STRIVE_TIME, 0);
        }
        return lastStriveTime;
    }
}
