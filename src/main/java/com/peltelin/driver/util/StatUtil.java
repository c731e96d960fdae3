/*
 * Sends an event whose arguments are a copy of the caller's parameters plus "type", which replaces
 * any "type" the caller put in; a null map sends only the type, and the caller's map is never
 * changed.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an analytics event of a kind (1 shown, 2 failed, ...) with its parameters.
 */
public final class StatUtil {

    private StatUtil() {
    }

    public static void report(String event, int type, Map<String, Object> params) {
        Map<String, Object> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("type", type);
        EventTracker.getInstance().trackEvent(event, all);
    }
}
