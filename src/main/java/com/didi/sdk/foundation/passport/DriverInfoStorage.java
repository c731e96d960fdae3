/*
 * Keeps one on-disk flag behind a single instance. The store is opened on first use under the name
 * driver_info, and both accessors go through it.
 */
package com.didi.sdk.foundation.passport;

import com.didi.sdk.foundation.storage.KVStorage;
import com.didi.sdk.foundation.storage.KVStorageFactory;

/**
 * The signed-in driver's facts kept across starts: whether the driver is registered.
 */
public final class DriverInfoStorage {

    private static final DriverInfoStorage INSTANCE = new DriverInfoStorage();
    private static final String KEY_REGISTERED = "registered";

    private KVStorage storage;

    private DriverInfoStorage() {
    }

    public static DriverInfoStorage getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two first callers on different threads share one store.
     */
    private synchronized KVStorage storage() {
        if (storage == null) {
            storage = new KVStorageFactory().create("driver_info");
        }
        return storage;
    }

    public void setRegistered(boolean registered) {
        storage().putBoolean(KEY_REGISTERED, registered);
    }

    public boolean isRegistered() {
        // Returns false until setRegistered has been called.
        return storage().getBoolean(KEY_REGISTERED, false);
    }
}
