package com.didi.sdk.business.api;

/**
 * The instant-messaging service between driver and passenger.
 */
public interface IMServiceProvider {

    /**
     * Listens to the messaging service for an order.
     */
    interface Listener {
    }
}
