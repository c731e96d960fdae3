/*
 * Static helper that passes a page class and its Bundle straight to the given listener.
 */
package com.peltelin.driver.order_serving.serving.util;

import android.os.Bundle;

/**
 * Opens a page from a panel of the serving page, through the page that hosts the panel.
 */
public final class PageNavigator {

    private PageNavigator() {
    }

    public static void open(Class<?> page, Bundle params, PageNavigationListener listener) {
        // listener must not be null.
        listener.onNavigate(page, params);
    }
}
