/*
 * Sends code that finds nobody signed in to the sign-in page that DriverServiceProvider shows,
 * passing false.
 */
package com.didi.sdk.foundation.tools;

import com.didi.sdk.business.api.DriverServiceProvider;

/**
 * The way to the sign-in page for code that finds nobody signed in.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Opens the passport's sign-in page; the driver who signs in there is recorded as signed in.
     */
    public static void navigateToLogin() {
        DriverServiceProvider.getInstance().showLoginPage(false);
    }
}
