/*
 * Static helpers that send hot map analytics events through the shared EventTracker, with one
 * fixed event name per user action. Events that carry data build a fresh parameter map on each
 * call. Null or empty text is replaced by a placeholder, so each key is always present.
 */
package com.didi.sdk.foundation.map;

import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.foundation.map.hotmap.mode.XHotMapInfoResponse;
import com.didi.sdk.tools.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HotMapTracker {

    public static final String MODULE_NAME = "hotmap";

    public static void trackPageShow() {
        EventTracker.getInstance().trackEvent("hh_hotmap_pg_sw");
    }

    /**
     * Does nothing for a null dispCenter. recType, distDesc and etaDesc each fall back to "0" when
     * empty, so is_red, route and time are always sent. For example, recType null, distDesc "3km"
     * and etaDesc "" give is_red 0, route 3km and time 0.
     */
    public static void trackGuideClick(XHotMapInfoResponse.XHotMapInfo.DispCenter dispCenter){
        if (dispCenter == null)
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("is_red",
                StringUtils.isEmpty(dispCenter.recType) ? "0" : dispCenter.recType);
        params.put("route", StringUtils.isEmpty(dispCenter.distDesc) ? "0" : dispCenter.distDesc);
        params.put("time", StringUtils.isEmpty(dispCenter.etaDesc) ? "0" : dispCenter.etaDesc);
        EventTracker.getInstance().trackEvent("hh_hotmap_guide_ck",params);
    }

    public static void trackBackClick() {
        EventTracker.getInstance().trackEvent("hh_hotmap_back_ck");
    }

    public static void trackRoadStatusClick() {
        EventTracker.getInstance().trackEvent("hh_hotmap_road_status_ck");
    }

    public static void trackRefreshClick() {
        EventTracker.getInstance().trackEvent("hh_hotmap_refresh_ck");
    }

    /**
     * The four confirm popup events share the popup_txt parameter, which is sent as an empty
     * string when title is null or empty. This lets the same popup be matched across its show,
     * button and close events.
     */
    public static void trackConfirmPopupShow(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("popup_txt", StringUtils.isEmpty(title) ? "" : title);
        EventTracker.getInstance().trackEvent("hh_hotmap_confirm_popup_sw", params);
    }

    public static void trackConfirmOnlyGuideClick(String title){
        Map<String, Object> params = new HashMap<>();
        params.put("popup_txt", StringUtils.isEmpty(title) ? "" : title);
        EventTracker.getInstance().trackEvent("hh_hotmap_confirm_onlyguide_ck", params);
    }

    public static void trackConfirmGoAndGuideClick(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("popup_txt", StringUtils.isEmpty(title) ? "" : title);
        EventTracker.getInstance().trackEvent("hh_hotmap_confirm_goandguide_ck", params);
    }

    public static void trackConfirmPopupCloseClick(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("popup_txt", StringUtils.isEmpty(title) ? "" : title);
        EventTracker.getInstance().trackEvent("hh_hotmap_confirm_popup_close_ck", params);
    }

    /**
     * A place was picked on the map without a point, so no hot map could be asked for.
     */
    public static void trackNoLatLng() {
        EventTracker.getInstance().trackEvent("hh_hotmap_no_latlng");
    }
}
