/*
 * Reports pop-up and card events in two ways: reportEvent hands off to StatUtil, which adds a
 * numeric "type", while show, click and close go through report, which adds a string "action" to a
 * copy of the caller's map.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the driver did with a pop-up or card (shown, tapped, closed) and load failures,
 * each with the log data its server reply carried.
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void reportEvent(String event, int type, Map<String, Object> params) {
        StatUtil.report(event, type, params);
    }

    public static void reportShow(String event, Map<String, Object> params) {
        report(event, "show", params);
    }

    public static void reportClick(String event, Map<String, Object> params) {
        report(event, "click", params);
    }

    public static void reportClose(String event, Map<String, Object> params) {
        report(event, "close", params);
    }

    /**
     * The copy leaves the caller's map unchanged; an "action" the caller already set is replaced,
     * and null params send only the action.
     */
    private static void report(String event, String action, Map<String, Object> params) {
        Map<String, Object> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("action", action);
        EventTracker.getInstance().trackEvent(event, all);
    }
}
