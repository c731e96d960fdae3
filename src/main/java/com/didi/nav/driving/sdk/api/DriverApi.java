/*
 * Exposes an empty init and a checkLocation that always returns true without calling its
 * PoiCallback, which declares result and error hooks.
 */
package com.didi.nav.driving.sdk.api;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DriverApi {
    public static void init() {
    }

    static final String TAG = "AcmeDriverApi";

    public static boolean checkLocation(Context context, LatLng location, PoiCallback result) {
        return true;
    }

    public interface PoiCallback {

        void onResult(RpcPoiBaseInfo poiBaseInfo);

        void onError(String errMsg);
    }
}
