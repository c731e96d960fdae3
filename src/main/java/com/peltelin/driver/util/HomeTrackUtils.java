/*
 * Sends one fixed event name per method, with no parameters; the names end in _sw for shown and
 * _ck for tapped.
 */
package com.peltelin.driver.util;

import com.didi.sdk.business.api.EventTracker;

/**
 * The home page's events: the header's hot-map entrance shown and tapped, the title bar's
 * personal centre and message centre tapped.
 */
public final class HomeTrackUtils {

    private HomeTrackUtils() {
    }

    public static void trackEntranceShow() {
        EventTracker.getInstance().trackEvent("hh_home_heatmap_entrance_sw");
    }

    public static void trackEntranceClick() {
        EventTracker.getInstance().trackEvent("hh_home_heatmap_entrance_ck");
    }

    public static void trackPersonalCenterClick() {
        EventTracker.getInstance().trackEvent("hh_home_personal_center_ck");
    }

    public static void trackMsgCenterClick() {
        EventTracker.getInstance().trackEvent("hh_home_msg_center_ck");
    }
}
