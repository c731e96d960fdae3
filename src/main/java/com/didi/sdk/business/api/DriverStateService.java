package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The driver's online state and the listeners told of its changes.
 */
public final class DriverStateService {

    private static final DriverStateService INSTANCE = new DriverStateService();

    private final Set<OnlineStateServiceProvider.BundleListener> bundleListeners = new CopyOnWriteArraySet<>();

    private DriverStateService() {
    }

    public static DriverStateService getInstance() {
        return INSTANCE;
    }

    public void addBundleListener(OnlineStateServiceProvider.BundleListener listener) {
        bundleListeners.add(listener);
    }

    /**
     * Whether the driver is online, as the online-state provider the registry names says; with
     * no provider the driver is offline.
     */
    public boolean isOnline() {
        OnlineStateServiceProvider provider = ServiceLoader.load(OnlineStateServiceProvider.class).get();
        return provider != null && provider.isOnline();
    }
}
