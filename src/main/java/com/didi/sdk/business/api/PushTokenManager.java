/*
 * Keeps a thread-safe set of order ids in an eagerly created singleton: setOrderId adds and remove
 * drops. Both ignore null because a concurrent key set cannot hold null keys. Adding an id twice
 * keeps one entry. getWsgEnv does not touch the set and returns the SafeCollector id.
 */
package com.didi.sdk.business.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The orders the driver is grabbing (by order id); an order is dropped once it is the driver's.
 */
public final class PushTokenManager {

    private static final PushTokenManager INSTANCE = new PushTokenManager();

    private final Set<String> orders = ConcurrentHashMap.newKeySet();

    private PushTokenManager() {
    }

    public static PushTokenManager getInstance() {
        return INSTANCE;
    }

    public void remove(String orderId) {
        if (orderId != null) {
            orders.remove(orderId);
        }
    }

    public void setOrderId(String orderId) {
        if (orderId != null) {
            orders.add(orderId);
        }
    }

    /**
     * The security environment a page at that address is checked with: this install's id as the
     * security collector knows it.
     */
    public String getWsgEnv(String url) {
        return com.didichuxing.security.safecollector.SafeCollector.getId();
    }
}
