/*
 * Compile-time constants for the car status module: its package name, a debug flag set to false,
 * several variant name strings, the build type and the version name and code.
 */
package com.didi.sdk.business.carstatus;

public final class CarStatusConfig {
    public static final String PACKAGE_NAME = "com.didi.sdk.business.carstatus";
    public static final boolean DEBUG = false;
    public static final String ARM_ALL = "armAll";
    public static final String HH_ARM_ALL = "hhArmAll";
    public static final String HH = "hh";
    /**
     * Same value as HH.
     */
    public static final String HH_ALIAS = "hh";
    public static final String KF = "kf";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
