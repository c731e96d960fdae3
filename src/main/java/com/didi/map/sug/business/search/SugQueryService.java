/*
 * Builds the request maps for reverse geocoding and address search, then sends them through RPC
 * proxies made by SugBaseService.createService; both calls go to the same fixed host. Each map
 * mixes fixed values, app details from the Context and driver fields when a driver is given. The
 * reverse call uses the given position, while the search uses the cached location. Results go
 * straight to the caller's SugCallback.
 */
package com.didi.map.sug.business.search;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.service.SugBaseService;
import com.didi.map.sug.service.SugCallback;
import com.didi.map.sug.utils.AppVersionUtils;
import com.didi.map.sug.utils.ChannelUtils;
import com.didi.map.sug.utils.LocationUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class SugQueryService extends SugBaseService implements SugQueryApi {

    public SugQueryService(Context context) {
        super(context);
    }

    @Override
    public void reverseGeocode(Context context, SugDriverInfo driver, LatLng pos,
                               SugCallback<ReverseAddress> callback) {
        // With no position nothing is sent, the callback is never called and no event is tracked.
        if (pos == null) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("api_version", "1.0.1");
        //driverInfo
        if (driver != null) {
            paramsMap.put("token", driver.token);
            // The driver id is sent in its string form under user_id.
            String driverId = "" + driver.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                paramsMap.put("user_id", driverId);
            }
            paramsMap.put("acc_key", driver.accKey);
            paramsMap.put("product_id", driver.productId);
        }
        // Without a Context the app_version and app_id keys are left out, whereas searchAddress
        // still adds an empty app_id.
        if (context != null) {
            paramsMap.put("app_version", AppVersionUtils.getAppVersion(context));
            paramsMap.put("app_id", context.getApplicationInfo().processName);
        }
        paramsMap.put("platform", "2");
        paramsMap.put("map_type", "dmap");
        paramsMap.put("coordinate_type", "gcj02");

        paramsMap.put("requester_type", "2");
        // The lang key carries the same language code as in searchAddress.
        paramsMap.put("lang", "zh-CN");
        // The given position fills both the user location pair and the selected location pair.
        paramsMap.put("user_loc_lat", pos.latitude);
        paramsMap.put("user_loc_lng", pos.longitude);
        paramsMap.put("select_lat", pos.latitude);
        paramsMap.put("select_lng", pos.longitude);
        // These keys carry the text null rather than Java null, unlike assist and is_test in
        // searchAddress.
        paramsMap.put("openid", "null");
        paramsMap.put("user_loc_accuracy", "null");
        paramsMap.put("user_loc_provider", "null");
        paramsMap.put("networky_type", "null");
        paramsMap.put("channel", "null");
        paramsMap.put("caller_id", "map_default");
        ReverseGeoApi reverseGeoService = createService(ReverseGeoApi.class, "https://poi.map-service.example");
        reverseGeoService.reverseGeo(paramsMap, callback);

        // The event is tracked on every call that passes the null check, after the request has
        // been handed to the proxy.
        OmegaSDK.trackEvent("send_checkcarpoolorderstatus_request", "", null);
    }



    @Override
    public void searchAddress(Context context, SugDriverInfo driver, String address, int urbo,
                              SugCallback<QueryAddress> callback) {

        final HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("api_version", "1.0.1");
        paramsMap.put("app_version", AppVersionUtils.getAppVersion(context));
        paramsMap.put("platform", "2");
        paramsMap.put("app_id", context != null ? context.getApplicationInfo().processName : "");
        paramsMap.put("map_type", "dmap");
        paramsMap.put("coordinate_type", "gcj02");
        paramsMap.put("requester_type", "2");

        // Only select_lat and select_lng come from the cached location, and both are omitted when
        // no location is cached. No user_loc keys are sent here.
        DIDILocation cachedLocation = LocationUtils.getLocation(context);

        if (cachedLocation != null) {
            paramsMap.put("select_lat", cachedLocation.eightyonejwjyn());
            paramsMap.put("select_lng", cachedLocation.eightyoneyxfbdwiad());
        }
        //driverInfo
        if (driver != null) {
            paramsMap.put("product_id", driver.productId);
            paramsMap.put("token", driver.token);
            String driverId = "" + driver.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                paramsMap.put("user_id", driverId);
            }
            paramsMap.put("acc_key", driver.accKey);
        }

        paramsMap.put("lang", "zh-CN");
        paramsMap.put("caller_id", "didi_driver");

        paramsMap.put("passenger_type", "null");
        // urbo is the tab value from SugQueryApi, passed through unchanged. query is not checked,
        // so a null address is stored as null.
        paramsMap.put("urbo", urbo);
        paramsMap.put("query", address);
        // assist and is_test are stored as Java null values, which HashMap allows.
        paramsMap.put("assist", null);
        paramsMap.put("mansearch", 0);
        paramsMap.put("is_test", null);

        paramsMap.put("place_type", 1);
        paramsMap.put("order_type", 0);
        paramsMap.put("channel", ChannelUtils.getChannel());

        // This is the same fixed host as reverseGeocode, and unlike in CityListService, no driver
        // setting can override it.
        PoiSearchApi poiSearchService = createService(PoiSearchApi.class, "https://poi.map-service.example");
        poiSearchService.textSearch(paramsMap, callback);
    }
}
