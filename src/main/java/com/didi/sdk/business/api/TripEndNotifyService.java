/*
 * Logs through LogService the moment the trip-end page shows, as milliseconds since the epoch from
 * System.currentTimeMillis, from one shared instance.
 */
package com.didi.sdk.business.api;

/**
 * Told when the trip-end page shows; it notes the time in the log.
 */
public final class TripEndNotifyService {

    private static final TripEndNotifyService INSTANCE = new TripEndNotifyService();

    private TripEndNotifyService() {
    }

    public static TripEndNotifyService getInstance() {
        return INSTANCE;
    }

    public void notifyTripEndShown() {
        LogService.getInstance().info("TripEndNotifyService", "trip end shown at " + System.currentTimeMillis());
    }
}
