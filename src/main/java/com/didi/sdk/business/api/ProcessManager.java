/*
 * Answers process and foreground questions through an eagerly created singleton. The foreground
 * state comes straight from ForegroundMonitor on each call.
 */
package com.didi.sdk.business.api;

import android.app.Application;

import com.peltelin.driver.app.ForegroundMonitor;

/**
 * The app's process: whether it is the main one, and whether the app is in the foreground.
 */
public final class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    private ProcessManager() {
    }

    public static ProcessManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether this is the app's main process (named after the package), not one of its
     * side processes.
     */
    public boolean isLegalProcess() {
        // Application.getProcessName needs API 28. A null name counts as the main process. A side
        // process carries a suffix, e.g. "pkg:push" against the package "pkg", and so fails the
        // equality test.
        String name = Application.getProcessName();
        return name == null || name.equals(ContextProviderService.getInstance().getContext().getPackageName());
    }

    public boolean isForeground() {
        return ForegroundMonitor.getInstance().isForeground();
    }
}
