/*
 * Splits its work between two backends. Listener registration goes to whichever
 * OnlineStateServiceProvider the registry returns at call time. The online flag and the refresh go
 * to DriverStateService.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The home page's view of the driver's online state: the listeners told of going online
 * (start-off) and offline (end-off), and whether the driver is online, as the online-state
 * provider that the registry names has them (one state with {@link DriverStateService}).
 */
public final class OnlineStateService {

    private static final OnlineStateService INSTANCE = new OnlineStateService();

    private OnlineStateService() {
    }

    public static OnlineStateService getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, not cached, so a provider bound later is picked up; while none is
     * bound, add and remove do nothing.
     */
    private static OnlineStateServiceProvider provider() {
        return ServiceLoader.load(OnlineStateServiceProvider.class).get();
    }

    public void addBundleListener(OnlineStateServiceProvider.OnlineStateListener listener) {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            provider.addBundleListener(listener);
        }
    }

    public void removeBundleListener(OnlineStateServiceProvider.OnlineStateListener listener) {
        // Removal looks up the provider again, so the listener is removed only if the registry
        // returns the same provider it was added to.
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            provider.removeBundleListener(listener);
        }
    }

    public boolean isOnline() {
        return DriverStateService.getInstance().isOnline();
    }

    /**
     * The home page now shows another of its pages: the driver's state is asked again, so the
     * page shown hears it.
     */
    public void notifyPageChanged() {
        DriverStateService.getInstance().refreshState();
    }
}
