/*
 * A singleton that wraps a message's extended data string in an intent and sends it as a local
 * broadcast, which only receivers registered in this process can get.
 */
package com.didi.sdk.business.api;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the extended data of a message to the parts of the app that act on it, as a local
 * broadcast.
 */
public final class ExtendDataHandler {

    /**
     * Receivers register for this action and read the string under EXTRA_DATA.
     */
    public static final String ACTION_EXTEND_DATA = "com.peltelin.driver.action.EXTEND_DATA";
    public static final String EXTRA_DATA = "extend_data";

    private static final ExtendDataHandler INSTANCE = new ExtendDataHandler();

    private ExtendDataHandler() {
    }

    public static ExtendDataHandler getInstance() {
        return INSTANCE;
    }

    public void handle(String data) {
        LocalBroadcastManager.getInstance(ContextProviderService.getInstance().getContext())
                .sendBroadcast(new Intent(ACTION_EXTEND_DATA).putExtra(EXTRA_DATA, data));
    }
}
