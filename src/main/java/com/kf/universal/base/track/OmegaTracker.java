/*
 * Sends events to OmegaSDK, adding order fields from BusinessInfoHolder when it holds params.
 */
package com.kf.universal.base.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.kf.universal.open.param.UniversalPayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于Omega埋点上报
 */
public class OmegaTracker {
    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    /**
     * With params held, a null map is replaced and a given map is changed in place, with
     * same-named keys overwritten; without params the map goes to the SDK as given, null included.
     */
    public static void trackEvent(String eventId, Map<String, Object> maps) {
        UniversalPayParams universalPayParams = BusinessInfoHolder.holder.getParams();
        if (universalPayParams != null) {
            //universalPayParams不为null的情况下，进行统一的自定义日志上报
            if (maps == null) {
                //保证maps不为空
                maps = new HashMap<>();
            }
            maps.put(TrackingKeys.ParamKeys.BUSINESS_ID, universalPayParams.bid);
            maps.put(TrackingKeys.ParamKeys.ORDER_ID, universalPayParams.oid);
            maps.put(TrackingKeys.ParamKeys.ORDER_STATUS, universalPayParams.orderStatus);
            maps.put(TrackingKeys.ParamKeys.CAR_LEVEL, universalPayParams.carLevel);
            // Prepay always reports source 1; for example, isPrepay true with source 3 sends 1.
            int source = universalPayParams.isPrepay ? 1 : universalPayParams.source;
            maps.put(TrackingKeys.ParamKeys.SOURCE, source);

        }
        OmegaSDK.trackEvent(eventId, maps);
    }
}
