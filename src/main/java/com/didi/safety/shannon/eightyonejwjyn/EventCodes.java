/*
 * Holds digit-string event identifiers and a helper that reports one of them. reportEvent wraps
 * the given ID in a fresh map under the key "eventid" and hands that map to
 * StatisticsReporter.report; callers pass one of the constants above.
 */
package com.didi.safety.shannon.eightyonejwjyn;

import com.didi.safety.god.http.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件ID
 */
public class EventCodes {

    public static final String EVENT_ID_101010 = "101010";
    public static final String EVENT_ID_101012 = "101012";
    public static final String EVENT_ID_101013 = "101013";

    public static final String EVENT_ID_101020 = "101020";
    public static final String EVENT_ID_101021 = "101021";
    public static final String EVENT_ID_101022 = "101022";
    public static final String EVENT_ID_101023 = "101023";

    public static final String EVENT_ID_101030 = "101030";
    public static final String EVENT_ID_101032 = "101032";
    public static final String EVENT_ID_101033 = "101033";
    public static final String EVENT_ID_101034 = "101034";

    public static final String EVENT_ID_101040 = "101040";
    public static final String EVENT_ID_101041 = "101041";
    public static final String EVENT_ID_101042 = "101042";

    public static final String EVENT_ID_101036 = "101036";
    public static final String EVENT_ID_101037 = "101037";

    public static final String EVENT_ID_101051 = "101051";

    public static final String EVENT_ID_101001 = "101001";
    public static final String EVENT_ID_101002 = "101002";

    public static final String EVENT_ID_101024 = "101024";

    /**
     * Each call builds its own single-entry map, so no state is shared between reports, and a null
     * eventId is stored as a null value rather than rejected.
     */
    public static void reportEvent(String eventId){
        //埋点上报
        Map<String,Object> map = new HashMap<>();
        map.put("eventid",eventId);
        StatisticsReporter.report(map);
    }
}
