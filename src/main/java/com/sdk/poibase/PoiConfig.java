/*
 * Build constants: logging and debug switches turned off, the release build name and code, and the
 * test and production host addresses.
 */
package com.sdk.poibase;

public final class PoiConfig {
    public final static String packageName = "com.sdk.poibase";
    public final static boolean logEnabled = false;
    public final static boolean debugEnabled = false;

    public final static String versionName = "5.0.0";
    public final static int versionCode = 1;
    public final static String buildType = "release";

    public final static String placeholderHost = "";
    public final static String testHost = "http://203.0.113.40:8095";
    public final static String prodHost = "https://poi.example";
}
