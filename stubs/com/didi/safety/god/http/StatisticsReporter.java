/*
 * Stand-in for the safety SDK's statistics reporter: no analytics service is part of the app, so
 * an event's parameters are only written to the log.
 */
package com.didi.safety.god.http;

import android.util.Log;

import java.util.Map;

public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(Map<String, Object> params) {
        Log.i("StatisticsReporter", String.valueOf(params));
    }
}
