/*
 * Fetches the city list and returns the response to the caller's callback. It builds a parameter
 * map from the app version, device, network, cached location and driver details. It then hands
 * that map and the callback to a PoiSearchApi proxy made by SugBaseService.createService. The host
 * comes from the driver's cityListHost when one is set, and otherwise from a built-in default.
 */
package com.didi.map.sug.business.search;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sug.business.data.CityInfo;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.service.SugBaseService;
import com.didi.map.sug.service.SugCallback;
import com.didi.map.sug.utils.AppVersionUtils;
import com.didi.map.sug.utils.DeviceUtils;
import com.didi.map.sug.utils.LocationUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.util.eightyonezaypqgjs;
import com.didichuxing.security.safecollector.eightyonekhowafpay;

import java.util.HashMap;

public class CityListService extends SugBaseService implements CityListApi {

    private static final String DEFAULT_HOST = "https://api.citylist-service.example";
    public CityListService(Context context) {
        super(context);
    }

    @Override
    public void requestCityList(int type, SugDriverInfo driverInfo, SugCallback<CityInfo> callback) {
        // A non-empty cityListHost overrides the default host. A null driverInfo, or a null or
        // empty host, keeps the default.
        String url = DEFAULT_HOST;
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.cityListHost)) {
            url = driverInfo.cityListHost;
        }

        // A new proxy is created on every call and bound to the host chosen above.
        PoiSearchApi poiSearchApi = createService(PoiSearchApi.class, url);
        poiSearchApi.getCityList(buildCityListParams(driverInfo), callback);
    }


    private HashMap<String, Object> buildCityListParams(SugDriverInfo driverInfo) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("app_version", AppVersionUtils.getAppVersion(getContext()));
        params.put("imei", DeviceUtils.getImei(getContext()));
        params.put("mobile_type", DeviceUtils.getMobileType());
        params.put("os_version", eightyonekhowafpay.eightyonekchpgg());
        params.put("network_type", eightyonezaypqgjs.eightyonejwjyn(getContext()));

        // Coordinates are added only when a cached location exists. Otherwise the lat and lng keys
        // are left out entirely.
        DIDILocation location = LocationUtils.getLocation(getContext());
        if (location != null) {
            params.put("lat", location.eightyonejwjyn());
            params.put("lng", location.eightyoneyxfbdwiad());
        }

        params.put("os_type", "android");
        params.put("map_type", "soso");
        params.put("lang", "zh-CN");
        //drivers_info
        if (driverInfo != null) {
            // Driver fields are copied as they are, so a null field is stored as a null value.
            // With no driverInfo, none of these keys are added.
            params.put("token", driverInfo.token);
            params.put("access_key_id", driverInfo.accessKeyId);
            params.put("company_id", driverInfo.companyId);
            params.put("channel", driverInfo.appMarketChannel);
            params.put("case_id", driverInfo.caseId);
        }

        return params;
    }
}
