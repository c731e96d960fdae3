/*
 * Holds at most one launch link in a process-wide singleton, guarded by its lock. start clears it,
 * handleIntent stores the data of an intent that has any, and getPendingUri reads it without
 * clearing. The link stays until the next start.
 */
package com.peltelin.driver.util;

import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.business.api.LogService;

/**
 * Keeps the link that the app was launched with, so that it is opened once the home page is up.
 */
public final class LaunchIntentHandler {

    private static final LaunchIntentHandler INSTANCE = new LaunchIntentHandler();

    /**
     * Read and written only under the instance's lock.
     */
    private Uri pendingUri;

    private LaunchIntentHandler() {
    }

    public static LaunchIntentHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A new launch forgets the link of an earlier one.
     */
    public synchronized void start() {
        pendingUri = null;
    }

    public synchronized void handleIntent(Intent intent) {
        // An intent without data leaves an earlier link in place rather than clearing it.
        if (intent != null && intent.getData() != null) {
            pendingUri = intent.getData();
            LogService.getInstance().info("LaunchIntentHandler", "launch link " + pendingUri);
        }
    }

    /**
     * Reading leaves the link set, so repeated calls return the same link until start runs again.
     */
    public synchronized Uri getPendingUri() {
        return pendingUri;
    }
}
