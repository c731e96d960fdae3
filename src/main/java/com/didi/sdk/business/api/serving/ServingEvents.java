/*
 * Collects listeners for serving outcomes in one list, held by OrderServingService, whose
 * package-private constructor keeps creation inside this package.
 */
package com.didi.sdk.business.api.serving;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The outcome of bringing an order into service (after a grab or at the start): it succeeded
 * (with the order's id), failed, or was cancelled.
 */
public final class ServingEvents {

    /**
     * Copy-on-write, so an add does not disturb a walk over the list already in progress; a
     * listener added twice is held twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    ServingEvents() {
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        void onSuccess(String orderId);

        void onFailure();

        void onCancel();
    }
}
