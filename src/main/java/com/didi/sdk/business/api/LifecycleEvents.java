/*
 * Declares the one application callback, onCreate, which receives the Application instance.
 */
package com.didi.sdk.business.api;

import android.app.Application;

/**
 * The application's lifecycle, as the application dispatches it by name to its listener.
 */
public interface LifecycleEvents {

    void onCreate(Application application);
}
