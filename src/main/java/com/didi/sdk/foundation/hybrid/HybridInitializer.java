/*
 * Has only a static init that hands the Application straight to FusionEngine.init, and a private
 * constructor so no instance is ever made.
 */
package com.didi.sdk.foundation.hybrid;

import android.app.Application;

import com.didi.onehybrid.FusionEngine;

/**
 * Sets up the hybrid (web page) container once, at the application's start.
 */
public final class HybridInitializer {

    private HybridInitializer() {
    }

    public static void init(Application application) {
        FusionEngine.init(application);
    }
}
