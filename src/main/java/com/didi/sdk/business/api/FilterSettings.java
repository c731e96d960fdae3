package com.didi.sdk.business.api;

/**
 * The driver's settings for filtering broadcast orders.
 */
public final class FilterSettings {

    private FilterSettings() {
    }

    /**
     * The filter configuration in force.
     */
    public static class FilterConfig {
    }
}
