package com.peltelin.driver.other.upgrade;

/**
 * The app's update check; the home page turns its automatic check off when the upgrade toggle
 * hands checking to the upgrade SDK.
 */
public final class UpgradeTool {

    private static UpgradeTool instance;

    private boolean enabled = true;

    private UpgradeTool() {
    }

    public static synchronized UpgradeTool getInstance() {
        if (instance == null) {
            instance = new UpgradeTool();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
