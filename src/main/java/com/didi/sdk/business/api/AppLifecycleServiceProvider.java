/*
 * Declares how modules query and steer the app's lifecycle. It covers which process is running,
 * whether a driver is signed in, and foreground listeners that can be added and removed. It also
 * covers the two teardown steps: cleanup for sign-out and exitProcess for leaving.
 */
package com.didi.sdk.business.api;

/**
 * The app's lifecycle as the modules see it: the process, the sign-in, the foreground, and the
 * clean-up on sign-out and on leaving the app.
 */
public interface AppLifecycleServiceProvider {

    boolean isMainProcess();

    boolean isLoggedIn();

    /**
     * Opens the sign-in page when nobody is signed in.
     */
    void ensureLoggedIn();

    void addListener(ForegroundListener listener);

    void removeListener(ForegroundListener listener);

    /**
     * Ends what runs for the signed-in driver: location, push, the session's data.
     */
    void cleanup();

    /**
     * Releases everything and ends the process.
     */
    void exitProcess();

    /**
     * Told when the app goes to the foreground (1) or the background (2).
     */
    interface ForegroundListener extends ForegroundEvents.Listener {
    }
}
