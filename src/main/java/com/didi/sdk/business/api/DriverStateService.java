/*
 * A stateless singleton. Each method fetches the registered online-state provider afresh and
 * forwards one call to it, mapping the provider's methods onto this class's meanings. A missing
 * provider reads as offline and not pending, and it makes the request methods do nothing.
 * Permission checks go to PermissionService instead.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The driver's online state and the listeners told of its changes: a facade over the
 * online-state provider that the registry names (carstatus/OnlineStateServiceProviderImpl), so
 * the app has one online state. With no provider the driver is offline.
 */
public final class DriverStateService {

    private static final DriverStateService INSTANCE = new DriverStateService();

    private DriverStateService() {
    }

    public static DriverStateService getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than cached, so a provider registered later is picked up; may
     * return null.
     */
    private static OnlineStateServiceProvider provider() {
        return ServiceLoader.load(OnlineStateServiceProvider.class).get();
    }

    public void addBundleListener(OnlineStateServiceProvider.BundleListener listener) {
        // Listeners are forwarded only when a provider exists; a listener added while there is
        // none is not kept for a later one.
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            provider.addBundleListener(listener);
        }
    }

    /**
     * Whether the driver is online (listening for orders).
     */
    public boolean isActive() {
        // An alias of isOnline, so the two never disagree.
        return isOnline();
    }

    /**
     * Takes the driver offline for the scene (the end-off request to the server); the listeners
     * are told when the server has answered.
     */
    public void requestScene(OnlineStateServiceProvider.SceneConfig scene) {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            // Forwards to the provider's matchesScene, which is the end-off request under this
            // naming.
            provider.matchesScene(scene);
        }
    }

    /**
     * Asks the server for the driver's state; an online state reached there is broadcast
     * (action_start_off_success / action_car_status_off) and the listeners are told.
     */
    public void refreshState() {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            // Forwards to the provider's reset, which performs the state query.
            provider.reset();
        }
    }

    /**
     * Whether the driver is online. The provider's own names are turned about: its
     * isEndOffDialog() is the online flag, and its isOnline() the flag's negation (the guard of
     * its start-off request).
     */
    public boolean isOnline() {
        OnlineStateServiceProvider provider = provider();
        // No provider means false, so offline. E.g. isEndOffDialog true gives online, and isEndOff
        // then returns false.
        return provider != null && provider.isEndOffDialog();
    }

    /**
     * The driver asks to go online (the start-off request to the server, after the confirmation
     * and the permission check); the listeners are told of the answer.
     */
    public void goOnline() {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            // The provider's isRecordPermitted is the start-off request; its boolean result is
            // dropped.
            provider.isRecordPermitted();
        }
    }

    /**
     * The scene of the last order-switch request, or null.
     */
    public OnlineStateServiceProvider.SceneConfig getSceneConfig() {
        OnlineStateServiceProvider provider = provider();
        // Null when there is no provider or when the provider holds no scene.
        return provider == null ? null : provider.getSceneConfig();
    }

    /**
     * The order switch's flag (an end-off intervention is showing).
     */
    public OnlineStateServiceProvider.BooleanSwitch getStatusToggle() {
        return provider().getStatusToggle();
    }

    public void removeBundleListener(OnlineStateServiceProvider.BundleListener listener) {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            provider.removeBundleListener(listener);
        }
    }

    /**
     * Whether the app lacks the location permission (the page then asks the driver first).
     */
    public boolean needsLocationPermission() {
        PermissionService permissions = PermissionService.getInstance();
        // Negates PermissionService's check over the location permission list.
        return !permissions.checkPermission(permissions.getLocationPermission().getPermissions(), false);
    }

    /**
     * Asks the driver, on the page at the front, for the location permission.
     */
    public void requestLocationPermission() {
        android.app.Activity page = com.didi.sdk.business.view.BaseRawActivity.getTopActivity();
        // With no page in front, nothing is asked and no result will arrive.
        if (page != null) {
            androidx.core.app.ActivityCompat.requestPermissions(page,
                    PermissionService.getInstance().getLocationPermission().getPermissions(), 10);
        }
    }

    /**
     * Whether the driver is offline (not listening for orders).
     */
    public boolean isEndOff() {
        // Also true with no provider, because isOnline is then false.
        return !isOnline();
    }

    /**
     * Whether the driver's end-off request is still waiting for the server's answer. The
     * provider's names are turned about here too: its isCurrentlyOnline() is the pending flag.
     */
    public boolean isPerformingEndOff() {
        OnlineStateServiceProvider provider = provider();
        // No provider means no request is pending.
        return provider != null && provider.isCurrentlyOnline();
    }

    /**
     * Shows the driver the server's stop of going online (its intercept dialog or page), the
     * same way as for the driver's own request to go online (the provider's isMatching
     * hands a start-off reply to its intercept dispatcher).
     */
    public void updateOnlineStatus(OnlineStateServiceProvider.SetOnlineStatusResponse response) {
        OnlineStateServiceProvider provider = provider();
        if (provider != null) {
            // The provider's isMatching takes the response and dispatches it; nothing happens when
            // there is no provider.
            provider.isMatching(response);
        }
    }
}
