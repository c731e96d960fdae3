package com.didi.sdk.business.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push tokens of the orders the driver is grabbing, by order id; an order's token is dropped
 * once the order is the driver's.
 */
public final class PushTokenManager {

    private static final PushTokenManager INSTANCE = new PushTokenManager();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private PushTokenManager() {
    }

    public static PushTokenManager getInstance() {
        return INSTANCE;
    }

    public void remove(String orderId) {
        if (orderId != null) {
            tokens.remove(orderId);
        }
    }
}
