/*
 * Static shortcuts reading the DriverApplication singleton: the application itself and its
 * background state.
 */
package com.peltelin.driver.app;

import android.app.Application;

public final class AppContext {

    private AppContext() {
    }

    public static Application getApplication() {
        return DriverApplication.getInstance();
    }

    public static boolean isInBackground() {
        return DriverApplication.getInstance().isBackground();
    }
}
