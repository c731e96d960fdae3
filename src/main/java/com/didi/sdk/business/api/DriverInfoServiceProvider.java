/*
 * Holds only a nested listener type; DriverInfoService calls it with true on the login broadcast
 * and false on logout.
 */
package com.didi.sdk.business.api;

/**
 * The signed-in driver's information service.
 */
public interface DriverInfoServiceProvider {

    /**
     * Told when the driver signs in (true) or out (false).
     */
    interface LoginStateChangedListener {

        void onLoginStateChanged(boolean loggedIn);
    }
}
