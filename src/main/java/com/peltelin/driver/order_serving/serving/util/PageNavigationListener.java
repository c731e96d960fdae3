/*
 * Callback that a hosting page implements to open a page class with a Bundle.
 */
package com.peltelin.driver.order_serving.serving.util;

import android.os.Bundle;

/**
 * The page that opens the pages its panels ask for.
 */
public interface PageNavigationListener {

    void onNavigate(Class<?> page, Bundle params);
}
