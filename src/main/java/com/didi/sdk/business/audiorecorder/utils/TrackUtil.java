/*
 * Sends recorder events to the EventTracker under one event name. Every helper funnels into
 * trackFull, which always puts the type and adds param, extra and param2 only when they are not
 * null. trackRecord and trackRecordResult report a RecordResult as types 11 and 12, with its file
 * name and duration. trackSecurityCheck sends a separate event with no arguments.
 */
package com.didi.sdk.business.audiorecorder.utils;

import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.business.api.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The recorder's events: a type (1 config, 2 init, 4 permission, 5 serving state, 8 call state,
 * 9 record state, 10 error) with up to three parameters, reported as one tracker event.
 */
public final class TrackUtil {

    static final String EVENT = "tech_audio_record";

    private TrackUtil() {
    }

    public static void trackType(int type) {
        trackFull(type, null, null, null);
    }

    public static void trackTypeParam(int type, String param) {
        trackFull(type, param, null, null);
    }

    public static void trackTypeParamExtra(int type, String param, String extra) {
        trackFull(type, param, extra, null);
    }

    public static void trackEvent(int type, String param) {
        // Builds the same map as trackTypeParam.
        trackFull(type, param, null, null);
    }

    public static void trackFull(int type, String param, String extra, String param2) {
        Map<String, Object> args = new HashMap<>();
        // Keys left unset are absent from the map rather than present with null.
        args.put("type", type);
        putIfSet(args, "param", param);
        putIfSet(args, "extra", extra);
        putIfSet(args, "param2", param2);
        EventTracker.getInstance().trackEvent(EVENT, args);
    }

    public static void trackRecord(RecordResult result) {
        // For example, a 5000 ms result whose file is null gives type 11, no param and extra
        // "5000".
        trackFull(11, result.file == null ? null : result.file.getName(), String.valueOf(result.durationMillis), null);
    }

    public static void trackRecordResult(RecordResult result) {
        trackFull(12, result.file == null ? null : result.file.getName(), String.valueOf(result.durationMillis), null);
    }

    public static void trackSecurityCheck() {
        // Sent under its own event name, without the type map.
        EventTracker.getInstance().trackEvent("safety_guard_ck");
    }

    /**
     * The tracker writes each event as it comes, so nothing is held back to flush.
     */
    public static void flushLogs() {
    }

    private static void putIfSet(Map<String, Object> args, String key, String value) {
        if (value != null) {
            args.put(key, value);
        }
    }
}
