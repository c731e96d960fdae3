/*
 * Registers one connectivity broadcast receiver on the application context, the first time a
 * listener is added. It then passes each broadcast to every listener as a connected-or-not flag.
 * getNetworkType reads the active network on demand and does not depend on the receiver.
 */
package com.didi.sdk.business.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.didi.sdk.util.NetworkUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners when the device's network comes or goes.
 */
public final class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /**
     * Copy-on-write, so the receiver's loop walks a snapshot and a listener added during a
     * broadcast cannot break it; adding the same listener twice keeps one entry.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    private BroadcastReceiver receiver;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
        // Synchronized on the instance, so two first callers cannot both register a receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean connected = NetworkUtils.isNetworkAvailable(context);
                    for (Listener each : listeners) {
                        each.onNetworkChanged(connected);
                    }
                }
            };
            ContextProviderService.getInstance().getContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The kind of the network in use (its type name, e.g. WIFI or MOBILE), "NONE" without one.
     */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ContextProviderService.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also reports "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public interface Listener {
        void onNetworkChanged(boolean connected);
    }
}
