/*
 * Stand-in for the vendor upgrade SDK's manager, which is not rebuilt here: it holds no
 * download or dialog, so releasing it frees nothing.
 */
package com.didichuxing.upgrade.manager;

public final class UpgradeManager {

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
