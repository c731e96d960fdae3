/*
 * Declares the floating window's contract: queries for support and permission, the driver's
 * switch, showing and hiding the window, and bringing the app forward. The two asynchronous steps,
 * opening the window and asking for the overlay permission, report through Callback with the
 * activity involved. init is the start-up step that begins following sign-in.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

/**
 * The floating assistant window (the driver's go-online button over other apps), as the service
 * registry binds it: the driver's switch, the permission to draw over other apps, and the window.
 */
public interface AssistantWindowServiceProvider {

    boolean isSupported();

    /**
     * Whether the driver's switch is on and the app may draw over other apps.
     */
    boolean isSwitchOn();

    /**
     * Turns the switch on once the app may draw over others (asking for it first); the callback
     * hears which it is.
     */
    void openWindow(Callback callback);

    void closeWindow();

    boolean hasOverlayPermission();

    void tryShowFirstTime();

    void requestPermission(Callback callback);

    boolean isWindowShowing();

    /**
     * Starts following sign-in and sign-out (the app's start).
     */
    void init();

    void bringAppToFront();

    interface Callback {

        void onSuccess(Activity activity);

        void onFailure(Activity activity);
    }
}
