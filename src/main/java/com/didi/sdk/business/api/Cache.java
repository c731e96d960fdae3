package com.didi.sdk.business.api;

/**
 * The modules' caches kept across starts.
 */
public interface Cache {

    /**
     * One named cache: a key-value store.
     */
    interface CacheStore extends KVStorageServiceProvider.Storage {
    }
}
