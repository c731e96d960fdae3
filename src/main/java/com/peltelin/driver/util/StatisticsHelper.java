/*
 * Reports message-card shows and taps under two fixed event names, each with the page and the
 * statistics content as arguments; args builds a fresh map on every call, so the two events share
 * no state.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a message card's showing and tapping on a page, with the statistics content the
 * message carries.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void reportShow(String page, String content) {
        EventTracker.getInstance().trackEvent("hh_msg_card_sw", args(page, content));
    }

    public static void reportClick(String page, String content) {
        EventTracker.getInstance().trackEvent("hh_msg_card_ck", args(page, content));
    }

    /**
     * A null page or content is stored as it is, since HashMap accepts null values.
     */
    private static Map<String, Object> args(String page, String content) {
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        args.put("content", content);
        return args;
    }
}
