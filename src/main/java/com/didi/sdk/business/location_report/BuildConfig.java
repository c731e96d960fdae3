package com.didi.sdk.business.location_report;

/**
 *  配置信息
 */

public final class BuildConfig {
    public final static String APPLICATION_ID = "com.didi.sdk.business.location_report";
    public final static String BUILD_TYPE = "release";
    public final static String HH_ARM_ALL_FLAVOR = "hhArmAll";
    public final static String HH_FLAVOR = "hh";

    public final static String KF_FLAVOR = "kf";
    public final static String ARM_ALL_FLAVOR = "armAll";
    public final static boolean DEBUG = false;
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
    public final static String CHANNEL = "hh";
}
