/*
 * Lets callers reach the single shared implementation through the interface's static getInstance
 * instead of naming the implementation class.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.provider.DriverServiceProviderImpl;

/**
 * The signed-in driver: whether one is signed in, and the sign-in page.
 */
public interface DriverServiceProvider {

    static DriverServiceProvider getInstance() {
        return DriverServiceProviderImpl.INSTANCE;
    }

    boolean isLoggedIn();

    /**
     * @param relogin true when a signed-in driver has to sign in again
     */
    void showLoginPage(boolean relogin);
}
