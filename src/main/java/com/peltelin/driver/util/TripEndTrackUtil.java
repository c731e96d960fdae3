/*
 * Sends the trip-end pages' events, naming each one after the page plus a suffix; only the contact
 * tap carries arguments, the order id and its status code.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The trip-end pages' events; {@code page} is "trip_end" or "trip_cancel".
 */
public final class TripEndTrackUtil {

    private TripEndTrackUtil() {
    }

    public static void trackContactClick(String page, String orderId, int orderStatus) {
        Map<String, Object> args = new HashMap<>();
        args.put("oid", orderId);
        args.put("status", orderStatus);
        // With page "trip_cancel" the event name is "trip_cancel_contact_ck".
        EventTracker.getInstance().trackEvent(page + "_contact_ck", args);
    }

    public static void trackDoneClick(String page) {
        EventTracker.getInstance().trackEvent(page + "_done_ck");
    }

    public static void trackDiscardClick(String page) {
        EventTracker.getInstance().trackEvent(page + "_discard_ck");
    }
}
