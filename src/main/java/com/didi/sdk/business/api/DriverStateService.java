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

    private volatile boolean active;

    /**
     * Whether the driver is online (listening for orders).
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Asks for the scene of the order switch: a scene that is not enabled takes the driver
     * offline, and the listeners are told.
     */
    public void requestScene(OnlineStateServiceProvider.SceneConfig scene) {
        if (scene != null && !scene.enabled && active) {
            active = false;
            for (OnlineStateServiceProvider.BundleListener listener : bundleListeners) {
                listener.onStateChanged(false, null);
            }
        }
    }

    /**
     * Tells the listeners the driver's state as it stands.
     */
    public void refreshState() {
        for (OnlineStateServiceProvider.BundleListener listener : bundleListeners) {
            listener.onStateChanged(active, null);
        }
    }

    /**
     * Whether the driver is online, as the online-state provider the registry names says; with
     * no provider the driver is offline.
     */
    public boolean isOnline() {
        OnlineStateServiceProvider provider = ServiceLoader.load(OnlineStateServiceProvider.class).get();
        return provider != null && provider.isOnline();
    }

    /**
     * Asks for the driver to be online again (the primary scene), as after a finished trip.
     */
    public void goOnline() {
        requestScene(OnlineStateServiceProvider.SceneConfig.createPrimaryScene1());
    }
}
