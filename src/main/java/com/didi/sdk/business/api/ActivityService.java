package com.didi.sdk.business.api;

/**
 * The pages that the home page's entrances open.
 */
public final class ActivityService {

    /** The hot map's page; it is built with the map area of the app. */
    static final String HOT_MAP_ACTIVITY = "com.didi.sdk.foundation.map.HotMapActivity";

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
        try {
            return Class.forName(HOT_MAP_ACTIVITY);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("hot map page not in this build: " + HOT_MAP_ACTIVITY, e);
        }
    }
}
