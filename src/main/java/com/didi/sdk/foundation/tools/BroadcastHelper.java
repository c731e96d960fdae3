/*
 * Wraps LocalBroadcastManager for the app's context, so broadcasts sent here reach only receivers
 * in this process that were registered here.
 */
package com.didi.sdk.foundation.tools;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * Registers receivers for the app's in-process broadcasts.
 */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    /**
     * LocalBroadcastManager.getInstance keeps one manager per process, so looking it up on each
     * call costs little.
     */
    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(ContextProviderService.getInstance().getContext());
    }

    public static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // A receiver registered with several actions is called for each of them; unregister drops
        // it for all of them at once.
        manager().registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void sendBroadcast(String action) {
        // Delivery is asynchronous, on the main thread.
        manager().sendBroadcast(new Intent(action));
    }

    /**
     * Sends the action with the extras that the filler puts on its intent.
     */
    public static void sendBroadcast(String action, java.util.function.Function<Intent, Intent> filler) {
        // The filler gets the fresh intent and must return the intent to send, usually that same
        // intent with its extras added.
        manager().sendBroadcast(filler.apply(new Intent(action)));
    }
}
