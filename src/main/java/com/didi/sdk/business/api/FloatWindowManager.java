/*
 * Wraps the assistant window that the registry binds, looked up again on every call, behind show,
 * hide and a switch query. show turns the provider's success and failure into the
 * FloatWindowEvents callback's onShown and onHidden. hasPermission asks the system whether the app
 * may draw over other apps and is package-private for FloatWindowService.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.provider.Settings;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The driver's switch for the floating window, kept across starts: the settings page's name of
 * the assistant window. The window can only be on while the app may draw over other apps.
 */
public final class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * The floating window that the registry binds (the assistant window); its switch is the
     * driver's.
     */
    private static AssistantWindowServiceProvider window() {
        return ServiceLoader.load(AssistantWindowServiceProvider.class).get();
    }

    public boolean isShowing() {
        // Reports the switch, not whether the overlay permission is granted at this moment.
        return window().isSwitchOn();
    }

    /**
     * Turns the window on if the app may draw over others (asking the driver first); the callback
     * hears which it is.
     */
    public void show(final FloatWindowEvents.Callback callback) {
        window().openWindow(new AssistantWindowServiceProvider.Callback() {
            @Override
            public void onSuccess(Activity activity) {
                // Both outcomes hand back the provider's activity, so the callback can show its UI
                // on it.
                callback.onShown(activity);
            }

            @Override
            public void onFailure(Activity activity) {
                callback.onHidden(activity);
            }
        });
    }

    public void hide() {
        window().closeWindow();
    }

    boolean hasPermission() {
        return Settings.canDrawOverlays(ContextProviderService.getInstance().getContext());
    }
}
