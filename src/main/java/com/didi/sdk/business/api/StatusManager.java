/*
 * Remembers the last business status in a volatile field and pushes each new value to the
 * registry's LocationReportCallback, if one is bound. A status of 0 means none: clearState sets
 * it, and refreshState then sends nothing.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * The driver's business status (9999 online, 10000 offline), handed to the location report,
 * whose upload interval follows it.
 */
public final class StatusManager {

    private static final StatusManager INSTANCE = new StatusManager();

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        return INSTANCE;
    }

    private volatile int status;

    public void setStatus(int status) {
        this.status = status;
        // The callback is looked up on every call. The status is stored even when no callback is
        // bound, so a later refreshState can deliver it. For example, setStatus(9999) with no
        // callback stores 9999, and refreshState then sends it once a callback exists.
        LocationReportCallback report = ServiceLoader.load(LocationReportCallback.class).get();
        if (report != null) {
            report.onBusinessStatusChanged(status);
        }
    }

    /**
     * Forgets the status (before a start-off request), so a refresh sends nothing until a new one
     * is set.
     */
    public void clearState() {
        status = 0;
    }

    /**
     * Hands the status set last to the location report again.
     */
    public void refreshState() {
        if (status != 0) {
            setStatus(status);
        }
    }
}
