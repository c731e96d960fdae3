/*
 * Sets the application's initialized flag on init and clears it on release. Nothing counts calls,
 * so two inits followed by one release leave the flag false.
 */
package com.peltelin.driver.startup;

import com.peltelin.driver.app.DriverApplication;

/**
 * Marks the app's start-up done once the home page has run its delayed start, and undone when the
 * home page goes.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void init() {
        DriverApplication.getInstance().setInitialized(true);
    }

    public static void release() {
        DriverApplication.getInstance().setInitialized(false);
    }
}
