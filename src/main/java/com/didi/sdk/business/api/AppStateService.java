/*
 * Answers foreground questions for the modules by delegating to ForegroundMonitor's singleton,
 * which holds the actual state and the listeners. The overlay check asks the platform directly,
 * using the caller's context.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.app.ForegroundMonitor;

/**
 * Whether the app is in front of the driver, as the foreground monitor follows it.
 */
public final class AppStateService {

    private static final AppStateService INSTANCE = new AppStateService();

    private AppStateService() {
    }

    public static AppStateService getInstance() {
        return INSTANCE;
    }

    public boolean isAppForeground() {
        return ForegroundMonitor.getInstance().isForeground();
    }

    /**
     * Adds a listener of the app's moves to the foreground (1) and the background (2).
     */
    public void addListener(ForegroundEvents.Listener listener) {
        ForegroundMonitor.getInstance().addListener(listener);
    }

    /**
     * Whether the app may bring its pages up from the background (it may draw over other apps).
     */
    public boolean canResumeFromBackground(android.content.Context context) {
        // The answer is the platform's current overlay grant, read anew on every call, so revoking
        // it in the system settings shows up at once.
        return android.provider.Settings.canDrawOverlays(context);
    }
}
