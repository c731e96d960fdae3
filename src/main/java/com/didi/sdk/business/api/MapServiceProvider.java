package com.didi.sdk.business.api;

/**
 * The map service; orders carry its points of interest.
 */
public interface MapServiceProvider {

    /**
     * A point of interest on the map.
     */
    class Poi {
    }
}
