/*
 * Keeps an active flag that init sets and dispose clears, logging each call; the host passed to
 * init is not kept.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

/**
 * The order pop-up's host: the home page sets it up when it opens and disposes of it when the
 * pop-up's page returns its result.
 */
public final class OrderPopupManager {

    private static final OrderPopupManager INSTANCE = new OrderPopupManager();

    /**
     * Volatile, so a write on one thread is seen at once by readers on other threads.
     */
    private volatile boolean active;

    private OrderPopupManager() {
    }

    public static OrderPopupManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity host) {
        active = true;
        LogService.getInstance().info("OrderPopupManager", "init");
    }

    public void dispose() {
        active = false;
        LogService.getInstance().info("OrderPopupManager", "dispose");
    }
}
