/*
 * Hands out named caches as CacheStore views over the app's key-value storage.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.storage.KVStorage;
import com.didi.sdk.foundation.storage.KVStorageFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The modules' named caches, each kept by the app's key-value storage.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Cache.CacheStore getStore(String name) {
        final KVStorage storage = new KVStorageFactory().create(name);
        // A dynamic proxy forwards every CacheStore call by reflection to a fresh KVStorage for
        // that name. The storage must be an instance of the class that declares each method, or
        // Method.invoke throws IllegalArgumentException.
        return (Cache.CacheStore) Proxy.newProxyInstance(Cache.CacheStore.class.getClassLoader(),
                new Class<?>[]{Cache.CacheStore.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(storage, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause lets callers see the storage's own exception rather
                        // than the reflection wrapper.
                        throw e.getCause();
                    }
                });
    }
}
