/*
 * Routes analytics calls to the log service. Events become info lines named after the event, and
 * exceptions become error lines. Page identity comes from PageRules, or from the package name when
 * PageRules has none.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.tools.utils.ActivityUtils;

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
     * A thing the driver did or saw; the analytics service is not part of the app, so the event
     * goes to the log.
     */
    public void trackEvent(String name) {
        trackEvent(name, null);
    }

    public void trackEvent(String name, Map<String, Object> args) {
        // With args, the map's text follows a space, e.g. name open and {id=3} log "open {id=3}";
        // null args log the name alone.
        LogService.getInstance().info("EventTracker", name + (args == null ? "" : " " + args));
    }

    /**
     * The page whose events follow.
     */
    public void register(Object page) {
        // page must not be null; only its simple class name is logged.
        LogService.getInstance().info("EventTracker", "page " + page.getClass().getSimpleName());
    }

    /**
     * The channel the app's events are counted under: the one it was built for.
     */
    public String getChannel() {
        return ActivityUtils.Channel.get(ContextProviderService.getInstance().getContext());
    }

    /**
     * The page the app's events are counted under: the page in front (its class name), else the
     * app itself.
     */
    public String getTrackValue(android.content.Context context) {
        String page = PageRules.getInstance().getPageId();
        // A null page id from PageRules falls back to the given context's package name.
        return page != null ? page : context.getPackageName();
    }

    /**
     * A page (or card) was shown, with what it shows.
     */
    public void trackShow(Object page, Map<String, Object> args) {
        // The event name is the page's simple class name plus _show, e.g. a TripCard page logs
        // TripCard_show.
        trackEvent(page.getClass().getSimpleName() + "_show", args);
    }
}
