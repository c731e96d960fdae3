/*
 * Sends the message list's show and tap events to the event tracker, naming each event after the
 * page plus a fixed suffix, and carrying the statistics content as the only argument.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The message list's events: a message shown or tapped on {@code page}, with the message's
 * statistics content (as the server gave it).
 */
public final class MsgTrack {

    private MsgTrack() {
    }

    public static void trackShow(String page, String statisticsContent) {
        // For page "home" the event name is "home_msg_sw"; a null page gives "null_msg_sw" through
        // string concatenation.
        track(page + "_msg_sw", statisticsContent);
    }

    public static void trackClick(String page, String statisticsContent) {
        track(page + "_msg_ck", statisticsContent);
    }

    private static void track(String name, String statisticsContent) {
        Map<String, Object> args = new HashMap<>();
        args.put("content", statisticsContent);
        EventTracker.getInstance().trackEvent(name, args);
    }
}
