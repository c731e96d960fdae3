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

    public void setStatus(int status) {
        LocationReportCallback report = ServiceLoader.load(LocationReportCallback.class).get();
        if (report != null) {
            report.onBusinessStatusChanged(status);
        }
    }
}
