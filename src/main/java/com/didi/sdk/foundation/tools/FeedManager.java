/*
 * Removes a feed entry by cancelling the notification posted under its id; an id with nothing
 * posted changes nothing.
 */
package com.didi.sdk.foundation.tools;

/**
 * The entries the app has put in the driver's notification feed, by id.
 */
public final class FeedManager {

    private static final FeedManager INSTANCE = new FeedManager();

    private FeedManager() {
    }

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the entry of the given id out of the feed.
     */
    public void remove(int id) {
        NotificationHelper.cancelNotification(id);
    }
}
