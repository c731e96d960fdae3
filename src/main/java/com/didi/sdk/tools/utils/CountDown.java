/*
 * start fixes an end time on the elapsed-realtime clock and posts tick on a main-looper handler.
 * Each tick measures the time left against that end, so late runs don't add up. Calling start
 * again drops the pending tick first.
 */
package com.didi.sdk.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count down on the main thread: a tick every interval until the time is up, then the finish.
 */
public abstract class CountDown {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(left);
            if (running) {
                // With 10,000 ms and 3,000 ms steps, ticks see about 7,000, 4,000 and 1,000 ms
                // left; the last wait is cut to 1,000 ms, then finish comes. A cancel inside
                // onTick stops the repost.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Starts counting; the first tick comes after one interval.
     */
    public final synchronized CountDown start() {
        long now = SystemClock.elapsedRealtime();
        // Clamped so a huge millisInFuture such as Long.MAX_VALUE ends at Long.MAX_VALUE instead
        // of wrapping negative and finishing at the first tick.
        stopTime = millisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millisInFuture;
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, countDownInterval);
        return this;
    }

    public final synchronized void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public final boolean isRunning() {
        return running;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Told when the time left changes other than by a tick; a count down may override it.
     */
    public void onUpdate(long millisUntilFinished) {
    }
}
