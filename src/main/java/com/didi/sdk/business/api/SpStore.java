/*
 * Writes boolean flags into the KVStorage named sp_store, fetched from CacheProvider on every put.
 * Keys only supplies the key strings. The singleton and its Keys are created eagerly.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.storage.KVStorage;

/**
 * The app's small settings store: values kept across starts under the keys of {@link Keys}.
 */
public final class SpStore {

    private static final SpStore INSTANCE = new SpStore();

    private final Keys keys = new Keys();

    private SpStore() {
    }

    public static SpStore getInstance() {
        return INSTANCE;
    }

    public Keys getKeys() {
        return keys;
    }

    public void put(String key, boolean value) {
        KVStorage storage = CacheProvider.get().getCache("sp_store");
        storage.putBoolean(key, value);
        // The commit follows every single value, so two puts make two commits.
        storage.commit(null);
    }

    public static final class Keys {

        private Keys() {
        }

        /** Set when a trip's payment went through while the driver stayed online. */
        public String getPayDoneKey() {
            return "pay_done";
        }
    }
}
