/*
 * Runs a task repeatedly on one background thread. start marks the loop running and creates the
 * thread if none exists; that thread runs the task unless paused, then waits up to intervalMs on a
 * shared lock. wakeThread ends a wait early so the next pass starts at once. stop ends the thread
 * and drops it, so a later start creates a fresh one.
 */
package com.didi.nav.sdk.driver.upload;

import android.os.Process;

import com.didi.nav.sdk.common.util.Logger;

public class UploadLoop {
    private static final String TAG = UploadLoop.class.getSimpleName();
    private static final int DEFAULT_INTERVAL_MS = 3000;

    private Runnable task;
    /**
     * Set only by stop and cleared by reset; it does not itself halt the thread.
     */
    private boolean stopped;
    private boolean running = false;
    private boolean paused;
    private long intervalMs = DEFAULT_INTERVAL_MS;

    private final Object lock = new Object();

    private LoopThread thread;

    UploadLoop(Runnable task) {
        this.task = task;
    }

    void reset() {
        stopped = false;
        running = false;
    }

    boolean isStopped() {
        return stopped;
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Pausing skips the task, but the thread keeps waking every interval.
     */
    void setPaused(boolean paused) {
        this.paused = paused;
    }

    void start() {
        running = true;
        paused = false;
        ensureThread();
    }

    void wakeThread() {
        LoopThread thread = this.thread;
        if (thread != null) {
            thread.wakeUp();
        }
    }

    /**
     * Synchronized so two concurrent starts cannot each create a thread.
     */
    private synchronized void ensureThread() {
        if (thread == null) {
            thread = new LoopThread();
            thread.start();
        }
    }

    void stop() {
        stopped = true;
        running = false;
        LoopThread thread = this.thread;
        if (thread != null) {
            thread.terminate();
        }
        // Clearing the field also makes the old thread exit, since its loop requires thread ==
        // this.
        this.thread = null;
    }

    /**
     * Takes effect at the next wait; a wait already in progress keeps its old timeout.
     */
    void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    class LoopThread extends Thread {
        private boolean quit = false;

        public LoopThread() {
            super("UploadLoopEngineThread");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // A replaced thread exits as soon as it notices it is no longer the current one
            while (!quit && thread == this) {
                if (!paused && task != null) {
                    Logger.debug(TAG, "UploadLoopEngine - mTask.run()");
                    task.run();
                }
                try {
                    synchronized (lock) {
                        lock.wait(intervalMs);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void wakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        void terminate() {
            quit = true;
            wakeUp();
        }
    }
}
