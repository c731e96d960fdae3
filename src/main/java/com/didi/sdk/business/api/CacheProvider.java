/*
 * Returns the app's key-value storage for a cache name directly, with no proxy. Each call builds a
 * new factory and a new storage object for that name.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.storage.KVStorage;
import com.didi.sdk.foundation.storage.KVStorageFactory;

/**
 * The modules' named caches kept across starts, each a key-value store of the app's storage.
 */
public final class CacheProvider {

    private static final CacheProvider INSTANCE = new CacheProvider();

    private CacheProvider() {
    }

    public static CacheProvider get() {
        return INSTANCE;
    }

    public KVStorage getCache(String name) {
        return new KVStorageFactory().create(name);
    }
}
