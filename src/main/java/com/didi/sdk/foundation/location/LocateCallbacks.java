/*
 * Keeps a set of LocateCallback objects and passes each fix, result or notice to every one of
 * them. The copy-on-write set keeps a callback only once, however often it is added. A callback
 * added or removed during a notification does not change that round, because each loop walks the
 * snapshot taken when it began.
 */
package com.didi.sdk.foundation.location;

import com.didi.sdk.business.api.LocationServiceProvider;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registered locate callbacks and what is handed to each of them.
 */
final class LocateCallbacks {

    private final Set<LocationServiceProvider.LocateCallback> callbacks = new CopyOnWriteArraySet<>();

    void add(LocationServiceProvider.LocateCallback callback) {
        callbacks.add(callback);
    }

    void remove(LocationServiceProvider.LocateCallback callback) {
        callbacks.remove(callback);
    }

    boolean hasCallbacks() {
        return !callbacks.isEmpty();
    }

    /**
     * Callbacks run on the caller's thread, one after another; an exception thrown by one ends the
     * loop before the rest are called.
     */
    void notifyLocation(LocationServiceProvider.DIDILocation location) {
        for (LocationServiceProvider.LocateCallback callback : callbacks) {
            callback.onDidiLocation(location);
        }
    }

    void notifyResult(int code, LocationServiceProvider.LocateResult result) {
        for (LocationServiceProvider.LocateCallback callback : callbacks) {
            callback.onLocateResult(code, result);
        }
    }

    void notifyMessage(String method, int code, String detail) {
        for (LocationServiceProvider.LocateCallback callback : callbacks) {
            callback.onLocateNotify(method, code, detail);
        }
    }
}
