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
}
