/*
 * Keeps the single Application object in a static field during onCreate and passes creation on to
 * LifecycleHandler under the event name "onCreate". Its getters forward to the foreground, login
 * and process helpers. It also holds one flag, initialized, which other code sets.
 */
package com.peltelin.driver.app;

import android.app.Application;

import com.didi.sdk.business.api.LoginStateManager;

/**
 * The app's Application: it holds the one instance, and hands its creation to the lifecycle
 * listener, which sets the app's parts going.
 */
public class DriverApplication extends Application {

    /**
     * Null until onCreate has run, so getInstance() called before that returns null.
     */
    private static DriverApplication instance;

    public static DriverApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the dispatch, so listeners running during it can already reach getInstance().
        instance = this;
        LifecycleHandler.getInstance().dispatch("onCreate", this);
    }

    public boolean isBackground() {
        return ForegroundMonitor.getInstance().isBackground();
    }

    public boolean isLoggedIn() {
        return LoginStateManager.getInstance().isLoggedIn();
    }

    /**
     * The version the manifest gives the installed app; null if the package cannot be read.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * volatile, so a value set on one thread is seen by reads on other threads.
     */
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

    /**
     * Whether this is the app's main process, not one of its side processes.
     */
    public boolean isMainProcess() {
        return com.didi.sdk.business.api.ProcessManager.getInstance().isLegalProcess();
    }
}
