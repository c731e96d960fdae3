/*
 * Decides which MapVendor the running app uses, mainly from the application's package name, and
 * reads remote toggles for map and navigation options. selectVendor maps known package names to
 * fixed vendors, consults a toggle for a few packages, and otherwise returns the configured vendor
 * unchanged. The other static methods each query one toggle through
 * eightyoneqkkoiyv_2.eightyoneqkkoiyv and eightyonefukxue. The string constants at the end hold
 * the toggle names, parameter keys and package names these methods compare against. No state is
 * kept between calls.
 */
package com.didi.common.vendor;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.apollo.sdk.eightyoneqkkoiyv_2;

public class MapVendorSelector {
    /**
     * Returns configVendor unless the package name selects another vendor. With a null context or
     * application context, no package is matched, so configVendor comes back.
     */
    public static MapVendor selectVendor(MapVendor configVendor, Context context) {
        String pkgName = "";
        if (context != null && context.getApplicationContext() != null) {
            pkgName = context.getApplicationContext().getPackageName();
        }

        // For this rider package only a GOOGLE configuration keeps GOOGLE; DMAP_ONLY and every
        // other value, null included, yield DIDI.
        if (pkgName.equals("com.huaxiaozhu.rider")) {
            if (configVendor == MapVendor.GOOGLE) {
                return MapVendor.GOOGLE;
            } else if (configVendor == MapVendor.DMAP_ONLY) {
                return MapVendor.DIDI;
            }
            return MapVendor.DIDI;
        } else if (pkgName.equals("com.huaxiaozhu.driver")) {
            // The driver package gets TENCENT when the new-map-type toggle reports on, and DIDI
            // otherwise, whatever configVendor is.
            if (eightyoneqkkoiyv_2.eightyoneqkkoiyv(NEW_MAP_TYPE_TOGGLE)
                    .eightyonefukxue()) {
                return MapVendor.TENCENT;
            }
            return MapVendor.DIDI;
        } else if (PROVIDER_PACKAGE.equals(pkgName)) {
            // The provider package gets DIDI only when its toggle is on; otherwise it leaves the
            // chain and reaches the final return of configVendor.
            if (eightyoneqkkoiyv_2.eightyoneqkkoiyv(SOFA_DRIVER_MAP_TOGGLE).eightyonefukxue()) {
                return MapVendor.DIDI;
            }
        } else if (APP99_PAX_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (APP99_DRIVER_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (GSUI_TW_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (DEMO_PACKAGE.equals(pkgName)) {
            return MapVendor.DIDI;
        } else if (GSUI_JP_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (GSUI_HK_PACKAGE.equals(pkgName)) {
            return MapVendor.DIDI;
        } else if (DEMO_PACKAGE.equals(pkgName)) {
            return MapVendor.DIDI;
        } else if (DEMO_TW_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (DEMO_JP_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (DEMO_HK_PACKAGE.equals(pkgName)) {
            return MapVendor.DIDI;
        } else if (DIDIGLOBAL_DRIVER_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (DEMO_GLOBAL_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (DIDIGLOBAL_DRIVER_AU_PACKAGE.equals(pkgName)) {
            return MapVendor.GOOGLE;
        } else if (pkgName.indexOf(DIDIGLOBAL_KEYWORD) > 0) {
            return MapVendor.GOOGLE;
        } else if (SHARETRACK_PACKAGE.equals(pkgName)) {
            return MapVendor.DIDI;
        } else {
            return configVendor;
        }

        // Reached only by the provider package when its toggle is off.
        return configVendor;
    }

    /**
     * True when the toggle named by MAP_TYPE_TOGGLE reports on.
     */
    public static boolean isMapTypeToggleOn() {
        return eightyoneqkkoiyv_2.eightyoneqkkoiyv(MAP_TYPE_TOGGLE)
                .eightyonefukxue();
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * When the toggle is on, returns the NAVI_FEATURE parameter of its experiment, with an empty
     * string as the default. When it is off, the result is an empty string.
     */
    public static String getNaviFeature() {
        ApolloToggle toggle
                = eightyoneqkkoiyv_2.eightyoneqkkoiyv(NAVI_FEATURE_TOGGLE);
        if (toggle.eightyonefukxue()) {
            return (String) toggle.getExperiment().getParam(NAVI_FEATURE_KEY,
                    (Object) "");
        }
        return "";
    }

    private static final String TENCENT_KEYWORD = "tencent";
    private static final String DIDI_KEYWORD = "didi";
    private static final String MAP_TYPE_KEY = "map_type";
    private static final String MAP_TYPE_TOGGLE = "didimap_android_map_type_toggle";
    private static final String NEW_MAP_TYPE_TOGGLE
            = "didimap_android_new_map_type_toggle";
    private static final String PASSENGER_MAPTYPE_TOGGLE
            = "didimap_android_passenger_maptype_toggle";
    private static final String PSGER_NEW_MAPTYPE_TOGGLE
            = "didimap_android_psger_new_maptype_toggle";
    private static final String NAVI_FEATURE_TOGGLE
            = "didimap_android_hwi_navi_feature_toggle";
    private static final String NAVI_FEATURE_KEY = "NAVI_FEATURE";
    private static final String NAVI_BOBAO_TOGGLE
            = "didimap_android_hwi_navi_bobao_toggle";
    private static final String GOOGLE_TILE_TOGGLE = "hawaii_show_google_tile_toggle";

    /**
     * Only the rider package can show the tile, and only when its toggle reports on; the extra
     * true argument is passed through unchanged. Every other package, and a null context, gives
     * false.
     */
    public static boolean shouldShowGoogleTile(Context context) {
        if(context == null) {
            return false;
        }
        String pkgName = "";
        if (context != null && context.getApplicationContext() != null) {
            pkgName = context.getApplicationContext().getPackageName();
        }
        if (pkgName.equals("com.huaxiaozhu.rider")) {
            return eightyoneqkkoiyv_2.eightyoneqkkoiyv(
                    GOOGLE_TILE_TOGGLE, true).eightyonefukxue();
        } else {
            return false;
        }
    }

    private static final String HUAXIAOZHU_RIDER_PACKAGE
            = "com.huaxiaozhu.rider";
    private static final String HUAXIAOZHU_DRIVER_PACKAGE
            = "com.huaxiaozhu.driver";
    /**
     * Matched by indexOf in selectVendor rather than by equality, so it covers any package name
     * that contains it.
     */
    private static final String DIDIGLOBAL_KEYWORD = "didiglobal";
    private static final String PROVIDER_PACKAGE = "com.didichuxing.provider";
    private static final String SOFA_DRIVER_MAP_TOGGLE
            = "sofa_driver_didi_map"; // 司机端切换地图

    private static final String APP99_PAX_PACKAGE = "com.app99.pax";
    private static final String APP99_DRIVER_PACKAGE
            = "com.app99.driver"; // 司机端

    private static final String DEMO_PACKAGE
            = "com.didichuxing.map.maprouter.demo"; //路由demo
    private static final String GSUI_TW_PACKAGE
            = "com.sdu.didi.gsui.tw"; // gsui tw

    private static final String GSUI_JP_PACKAGE
            = "com.sdu.didi.gsui.jp"; // gsui jp
    private static final String DIDIGLOBAL_DRIVER_PACKAGE
            = "com.didiglobal.driver"; // 司机端

    private static final String GSUI_HK_PACKAGE
            = "com.sdu.didi.gsui.hk"; // gsui hk
    private static final String DIDIGLOBAL_DRIVER_AU_PACKAGE
            = "com.didiglobal.driver.au";

    // 自定义包名
    private static final String DEMO_TW_PACKAGE
            = "com.didichuxing.map.maprouter.demo.tw"; //台湾gsui demo
    private static final String DEMO_JP_PACKAGE
            = "com.didichuxing.map.maprouter.demo.jp"; //jp gsui demo
    private static final String DEMO_HK_PACKAGE
            = "com.didichuxing.map.maprouter.demo.hk"; //hk gsui demo
    private static final String DEMO_GLOBAL_PACKAGE
            = "com.didichuxing.map.maprouter.demo.global"; //global gsui demo
    private static final String SHARETRACK_PACKAGE
            = "com.didi.sharetrack"; //分享行程
}
