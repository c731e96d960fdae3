/*
 * Shuts the app down through one eagerly built singleton: it first finishes the visible page's
 * task, then kills its own process.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.os.Process;

import com.didi.sdk.business.view.BaseRawActivity;

/**
 * Ends the app: finishes the open pages and the process.
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        Activity top = BaseRawActivity.getTopActivity();
        if (top != null) {
            // finishAffinity closes the top page and the pages beneath it in its task that share
            // its affinity. With no page open, only the process is killed.
            top.finishAffinity();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
