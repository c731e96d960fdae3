/*
 * Sends work either to a shared cached thread pool or to the main thread's looper. The pool reuses
 * idle threads and starts new ones when all are busy, so tasks do not queue behind each other.
 * TaskRunner is a second way into the same pool.
 */
package com.didi.sdk.tools.utils;

import android.os.Handler;
import android.os.Looper;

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

    /**
     * This handler is separate from ThreadUtil's, so ThreadUtil.removeCallbacks does not cancel
     * posts made here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread: now when called there, else as soon as the main thread is free.
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread already, the runnable runs synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
