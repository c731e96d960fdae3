/*
 * Sends one-shot delays to ThreadUtil's main-thread handler, and runs repeating work on one lazily
 * created scheduler thread that all callers share.
 */
package com.didi.sdk.tools.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs work later: once on the main thread, or repeatedly on a scheduler thread.
 */
public final class TaskScheduler {

    private static ScheduledExecutorService scheduler;

    private TaskScheduler() {
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        ThreadUtil.postDelayed(runnable, delayMs);
    }

    /**
     * The returned future cancels the repetition. Runs never overlap: a run longer than periodMs
     * delays the next one, and a run that throws stops all later runs.
     */
    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long delayMs, long periodMs) {
        return scheduler().scheduleAtFixedRate(runnable, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }
}
