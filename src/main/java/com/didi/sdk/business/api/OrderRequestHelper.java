/*
 * Keeps a started flag that start sets and stop clears, logging each call; repeated calls only log
 * again.
 */
package com.didi.sdk.business.api;

/**
 * Whether the app asks for orders on the driver's behalf: the home page starts it when the driver
 * goes off with no order in service, and stops it when the driver goes on.
 */
public final class OrderRequestHelper {

    private static final OrderRequestHelper INSTANCE = new OrderRequestHelper();

    /**
     * Reflects the last call only: true after start, false after stop, and false before either.
     */
    private boolean started;

    private OrderRequestHelper() {
    }

    public static OrderRequestHelper getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
        LogService.getInstance().info("OrderRequestHelper", "start");
    }

    public void stop() {
        started = false;
        LogService.getInstance().info("OrderRequestHelper", "stop");
    }
}
