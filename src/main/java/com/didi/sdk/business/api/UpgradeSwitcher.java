/*
 * Holds one shared on/off flag for the upgrade SDK's own check, on until setEnabled turns it off,
 * and logs every change.
 */
package com.didi.sdk.business.api;

/**
 * The switch of the upgrade SDK's own update check; the home page turns it off when the app's
 * upgrade tool does the checking.
 */
public final class UpgradeSwitcher {

    private static final UpgradeSwitcher INSTANCE = new UpgradeSwitcher();

    /**
     * volatile, so a write on one thread is seen by readers on others.
     */
    private volatile boolean enabled = true;

    private UpgradeSwitcher() {
    }

    public static UpgradeSwitcher getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        LogService.getInstance().info("UpgradeSwitcher", "enabled " + enabled);
    }
}
