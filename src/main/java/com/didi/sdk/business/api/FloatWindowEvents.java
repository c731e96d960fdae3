/*
 * Declares the callback FloatWindowManager.show answers: onShown when the window opened, onHidden
 * otherwise.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

/**
 * What the floating window tells those who show or hide it.
 */
public interface FloatWindowEvents {

    interface Callback {

        void onShown(Activity activity);

        void onHidden(Activity activity);
    }
}
