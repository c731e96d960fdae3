/*
 * A singleton that maps home-page entrances to activity classes; the caller builds and starts the
 * intent.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.map.HotMapActivity;

/**
 * The pages that the home page's entrances open.
 */
public final class ActivityService {

    private static final ActivityService INSTANCE = new ActivityService();

    private ActivityService() {
    }

    public static ActivityService getInstance() {
        return INSTANCE;
    }

    /**
     * The page of the home header's entrance: the hot map of where orders are.
     */
    public Class<?> getEntranceClass() {
        // Returns a class rather than an intent, so the caller chooses the flags and extras.
        return HotMapActivity.class;
    }
}
