package com.didi.sdk.business.api;

/**
 * The signed-in driver's information service.
 */
public interface DriverInfoServiceProvider {

    /**
     * Told when the driver signs in or out.
     */
    interface LoginStateChangedListener {

        void onLoginStateChanged(boolean isLogin);
    }
}
