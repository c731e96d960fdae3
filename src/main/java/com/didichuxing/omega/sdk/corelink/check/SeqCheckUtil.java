/*
 * Static hooks for setting up, marking a pack sequence number, checking a sequence range and
 * adding an event. Each body is empty, and the first three are synchronized on the class.
 */
package com.didichuxing.omega.sdk.corelink.check;

import com.didichuxing.omega.sdk.common.record.Event;

public class SeqCheckUtil {

    public static synchronized void init() {
    }

    public static synchronized void markPackSeq(long seqNo) {
    }

    public static synchronized void checkSeq(long firtSeqNo, long lastSeqNo) {
    }

    public static void addEvent(Event event) {
    }

}
