/*
 * Builds request URLs for the order-route, traffic, drive-route and route-plan endpoints by
 * joining a host chosen from the app's package id with a fixed path. The package id comes from
 * SafeCollector.getPackageId when both the context and its application context are non-null, and
 * is the empty string otherwise, which matches no branch and gets the default host.
 */
package com.didi.map.sdk.sharetrack.network;

import android.content.Context;

import com.didichuxing.security.safecollector.SafeCollector;

public class TrackUrls {
    private static final String PKG_DEMO_JP = "com.didichuxing.map.maprouter.demo.jp";
    private static final String PKG_HK_GSUI = "com.sdu.didi.gsui.hk";
    private static final String PKG_TW_GSUI = "com.sdu.didi.gsui.tw";
    private static final String PKG_PASSENGER = "com.sdu.didi.psnger";
    private static final String PKG_DRIVER_GLOBAL = "com.didiglobal.driver";
    private static final String PKG_SCTX2_DRIVER = "com.app99.driver";
    private static final String PKG_DEMO_GLOBAL = "com.didichuxing.map.maprouter.demo.global";
    private static final String PKG_DEMO_TW = "com.didichuxing.map.maprouter.demo.tw";
    private static final String PKG_HK_DEMO = "com.didichuxing.map.maprouter.demo.hk";
    private static final String PKG_ALT_DRIVER = "com.huaxiaozhu.driver";
    private static final String PKG_JP_GSUI = "com.sdu.didi.gsui.jp";
    private static final String PKG_AU_DRIVER = "com.didiglobal.driver.au";
    private static final String PKG_DEMO = "com.didichuxing.map.maprouter.demo";

    public static String getOrderRouteUrl(Context context) {
        return getBaseUrl(context) + getOrderRoutePath(context);
    }

    public static String getTrafficUrl(Context context) {
        return getBaseUrl(context)+"/navi/v1/traffic/";
    }

    public static String getDriveRouteUrl(Context context) {
        return getBaseUrl(context)+"/navi/v1/driver/didiroute/";
    }

    public static String getRoutePlanUrl(Context context) {
        // For the package id held in PKG_SCTX2_DRIVER this gives the api host followed by
        // /navi/v1/routeplan/sctx2/.
        return getBaseUrl(context) + getRoutePlanPath(context);
    }

    public static String getRoutePlanPath(Context context) {
        // Only the package id equal to PKG_SCTX2_DRIVER's value gets the sctx2 variant; a null
        // context yields "" and the plain /navi/v1/routeplan/ path.
        if (!(context == null || context.getApplicationContext() == null ? "" : SafeCollector.getPackageId(context)).equals("com.app99.driver")) {
            return "/navi/v1/routeplan/";
        }
        return "/navi/v1/routeplan/sctx2/";
    }

    public static String getOrderRoutePath(Context context) {
        // Both branches return /navi/v1/driver/orderroute/, so the result is the same for every
        // package.
        if (!(context == null || context.getApplicationContext() == null ? "" : SafeCollector.getPackageId(context)).equals("com.app99.driver")) {
            return "/navi/v1/driver/orderroute/";
        }
        return "/navi/v1/driver/orderroute/";
    }

    public static String getBaseUrl(Context context) {
        String pkn = context == null || context.getApplicationContext() == null ? "" : SafeCollector.getPackageId(context);
        // Only the TW branch returns the test-api host; each other branch and the fallback return
        // the api host, so a null context gives the api host and getTrafficUrl appends
        // /navi/v1/traffic/ to it.
        if (pkn.equals("com.huaxiaozhu.driver") || pkn.equals("com.didichuxing.map.maprouter.demo")) {
            return "https://api.example";
        } else if (pkn.equals("com.sdu.didi.gsui.tw") || pkn.equals("com.didichuxing.map.maprouter.demo.tw")) {
            return "https://test-api.example";
        } else if (pkn.equals("com.sdu.didi.gsui.hk") || pkn.equals("com.didichuxing.map.maprouter.demo.hk")) {
            return "https://api.example";
        } else if (pkn.equals("com.sdu.didi.psnger")) {
            return "https://api.example";
        }
        return "https://api.example";
    }
}
