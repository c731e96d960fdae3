package com.didi.sdk.business.api;

import java.util.Map;

/**
 * The app's analytics events.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * An exception the app caught and went on from.
     */
    public void trackException(String name, Throwable throwable) {
        LogService.getInstance().error(name, "caught exception", throwable);
    }

    /**
     * A page the driver opened.
     */
    public void register(Object page) {
        LogService.getInstance().info("EventTracker", "page shown: " + page.getClass().getSimpleName());
    }

    /**
     * An analytics event and its parameters (none: null).
     */
    public void trackEvent(String name, Map<String, ?> params) {
        LogService.getInstance().info("EventTracker", name + " " + params);
    }
}
