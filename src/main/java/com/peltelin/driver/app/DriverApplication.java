package com.peltelin.driver.app;

import android.app.Application;

import com.didi.sdk.business.api.LoginStateManager;

/**
 * The app's Application: it holds the one instance, and hands its creation to the lifecycle
 * listener, which sets the app's parts going.
 */
public class DriverApplication extends Application {

    private static DriverApplication instance;

    public static DriverApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LifecycleHandler.getInstance().dispatch("onCreate", this);
    }

    public boolean isBackground() {
        return ForegroundMonitor.getInstance().isBackground();
    }

    public boolean isLoggedIn() {
        return LoginStateManager.getInstance().isLoggedIn();
    }

    private volatile boolean initialized;

    /**
     * Whether the home page's delayed start-up has run.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
