/*
 * Holds a feature flag set to false when the class loads, and two integer result codes in a nested
 * class.
 */
package com.sdk.poibase;

public class FeatureFlags {
    public final static boolean enabled;

    static {
        enabled = false;
    }

    public class ResultCode {
        public final static int code310 = 310;
        public final static int code362 = 362;
    }
}
