/*
 * Holds start-up work meant to run after the first page; runDeferred only registers the privacy
 * preferences helper's singleton, so the moment it is called decides when that listening begins.
 */
package com.peltelin.driver.util;

import com.peltelin.driver.other.privacy.HandlePrivacyPermisSpUtil;

/**
 * Start-up work that waits until the first page is up.
 */
public final class StartupTask {

    private StartupTask() {
    }

    /**
     * Listens for sign-in and sign-out from here on.
     */
    public static void runDeferred() {
        HandlePrivacyPermisSpUtil.getInstance().register();
    }
}
