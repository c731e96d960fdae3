/*
 * Holds the build's fixed settings as compile-time constants, with no methods and no state that
 * changes. Some values appear twice, as a number and as text: buildCode and buildId, productLine
 * and projectId, moduleId and moduleIdText. Nothing in the code links each pair, so a change to
 * one must be copied to the other by hand.
 */
package com.peltelin.driver;

/**
 * Java inlines static final primitive and String constants into the classes that read them, so
 * after editing a value, every class that uses it must be recompiled.
 */
public final class AppBuildInfo {
    public static final String accentColor = "#44ABFF";
    public static final int buildCode = 140182;
    public static final String buildId = "140182";
    public static final String buildTime = "2023.02.08_02:32:50";
    public static final String buildType = "release";
    public static final String channelId = "10001";
    public static final String flavor = "eightyone64";
    public static final String appDisplayName = "示例用车司机端";
    public static final String internalName = "hhinternaldrivereightyone";
    public static final String versionName = "1.20.0";
    /**
     * Kept as a separate number from versionName and buildCode, and not derived from either.
     */
    public static final int revisionNumber = 339;
    public static final boolean debugEnabled = false;
    public static final String applicationId = "com.ridecloud.brightway.driver";
    public static final String secondaryColor = "#1695FE";
    public static final int productLine = 60390;
    public static final String projectId = "60390";
    public static final boolean logEnabled = false;
    public static final boolean traceEnabled = false;
    public static final int moduleId = 1243;
    /**
     * Stored as a plain int; no range check happens here.
     */
    public static final int portNumber = 8103;
    public static final boolean strictModeEnabled = false;
    /**
     * The three suffix constants below share the same middle part, so they change as a set when
     * the flavor changes.
     */
    public static final String wlogSuffix = ".EIGHTYONE_WLOG";
    public static final String wlSuffix = ".EIGHTYONE_WL";
    public static final String lcSuffix = ".EIGHTYONE_LC";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String staticPageUrl1 = "https://cdn-v3.ridecloud.example/driver/static-res/1243/ag/2022-11-02/7ad6c5ce1847cf37564f8e7511ef8859.html";
    public static final String staticPageUrl2 = "https://cdn-v3.ridecloud.example/driver/static-res/1243/ag/2022-11-02/0488637f7e5f83e85eb659b322fae31d.html";
    public static final String staticPageUrl3 = "https://cdn-v3.ridecloud.example/driver/static-res/1243/ag/2022-11-02/16bf2a1d11fa2d119441454fb4102755.html";
    public static final String moduleIdText = "1243";
    public static final String driverKey = "driver_key";
    public static final String sharedPrefName = "hhmvpdrivereightyone";
}
