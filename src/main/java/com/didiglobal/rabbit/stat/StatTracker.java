/*
 * Callers bracket each interceptor with onInterceptStart and onInterceptEnd. A null stat makes
 * both do nothing, and an end without a matching start adds nothing.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import okhttp3.Interceptor;

/**
 * Times each interceptor of a call: the time from its start to its end, what it waits for
 * further down the chain included, adds up under its class name in the call's stat.
 */
public final class StatTracker {

    private StatTracker() {
    }

    public static void onInterceptStart(Interceptor interceptor, RequestStat stat) {
        if (stat != null) {
            stat.interceptStarts.put(interceptor.getClass().getName(), SystemClock.uptimeMillis());
        }
    }

    public static void onInterceptEnd(Interceptor interceptor, RequestStat stat) {
        if (stat == null) {
            return;
        }
        Long start = stat.interceptStarts.remove(interceptor.getClass().getName());
        if (start != null) {
            // Costs add up across runs: an interceptor that takes 30 ms and then 20 ms on a retry
            // shows 50.
            stat.interceptCosts.merge(interceptor.getClass().getName(), SystemClock.uptimeMillis() - start, Long::sum);
        }
    }
}
