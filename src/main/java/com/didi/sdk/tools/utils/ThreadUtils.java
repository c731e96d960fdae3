package com.didi.sdk.tools.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, on the app's background threads.
 */
public final class ThreadUtils {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * Runs tasks off the main thread.
     */
    public static final class TaskRunner {

        private TaskRunner() {
        }

        public static void execute(Runnable runnable) {
            runInBackground(runnable);
        }
    }
}
