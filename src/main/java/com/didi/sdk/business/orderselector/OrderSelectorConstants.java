/*
 * Compile-time constants for the order selector module: build type, package and version
 * identifiers, a debug switch, and short tag and channel strings.
 */
package com.didi.sdk.business.orderselector;

/**
 * 接单选单项目常量类
 */
public final class OrderSelectorConstants {

    public static final String buildType = "release";

    /**
     * 接单选单的模块应用包名
     */
    public static final String packageName = "com.didi.sdk.business.orderselector";
    public static final String versionName = "1.0";
    public static final int versionCode = 1;

    /**
     * Because this is a final false constant, code guarded by it is left out when compiled.
     */
    public static final boolean DEBUG = false;

    public static final String kfTag = "kf";

    public static final String hhTag = "hh";

    public static final String hhChannel = "hh";

    public static final String armAllTag = "armAll";

    public static final String hhArmAllTag = "hhArmAll";

}
