/*
 * Forwards update checks to the app's UpgradeTool singleton. The only thing passed along is
 * whether the driver asked for the check.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.other.upgrade.UpgradeTool;

/**
 * The app-update check that modules ask for: the app's own check against its server.
 */
public final class AppUpdater {

    private static final AppUpdater INSTANCE = new AppUpdater();

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * @param byUser asked for by the driver: shows the loading dialog and says when there is
     *               nothing newer
     */
    public void checkUpdate(boolean byUser) {
        UpgradeTool.getInstance().checkUpdate(byUser);
    }
}
