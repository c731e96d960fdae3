package com.didi.sdk.foundation.map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildInfo {
    /**
     * Build constants for the release flavor. DEBUG is false here, so any code gated on it is off
     * in this build.
     */
    public static final String PACKAGE_NAME = "com.didi.sdk.foundation.map";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    // Fields from product flavor: armAll
    public static final String FLAVOR = "armAll";
    /**
     * FLAVOR_HH joins APP_CODE and FLAVOR, so "hh" and "ArmAll" give "hhArmAll".
     */
    public static final String FLAVOR_HH = "hhArmAll";
    public static final String APP_CODE = "hh";
    public static final String BUSINESS_CODE = "kf";

    // Fields from default config.
    public static final int VERSION_CODE = 1;
    public static final String PRODUCT_CODE = "hh";
    public static final String VERSION_NAME = "1.0";
}
