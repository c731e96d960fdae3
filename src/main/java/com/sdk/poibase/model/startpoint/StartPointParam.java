/*
 * Collects passenger, location, page and pre-chosen point data for a start-point request and turns
 * it into key-value maps. buildRequestParams extends the map from buildCommonParams with location,
 * channel, time and confirmation values. buildPreChooseParams builds a separate map that holds the
 * product category and two points, each serialized to a JSON string by pointToJson.
 */
package com.sdk.poibase.model.startpoint;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPointParam extends CommonParam {
    public float userLocAccuracy;
    public String userLocProvider;
    public String networkyType;
    public String wifiInfor;

    public String passengerId;
    public String requestSourceType;
    public String productCategory;
    public boolean confirmed;
    public RpcPoiBaseInfo startPoint;

    public RpcPoiBaseInfo destPoint;

    public String carType;
    public String currentPage;

    /**
     * Optional strings are added only when they are non-empty, so a missing value leaves the key
     * out instead of sending a blank. user_loc_accuracy, local_time and is_start_point_confirmed
     * are always added.
     */
    public Map<String, Object> buildRequestParams(Context context) {
        Map<String, Object> params = buildCommonParams(context);
        params.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            params.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        // Client clock in epoch milliseconds, read at build time, so each call yields a new value.
        params.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            params.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(carType)) {
            params.put("car_type", carType);
        }
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("current_page", currentPage);
        }

        // The boolean is sent as an integer: true gives 1 and false gives 0.
        params.put("is_start_point_confirmed", confirmed ? 1 : 0);
        return params;
    }

    /**
     * This map is not merged with the common parameters. productCategory is put even when null,
     * and a null point becomes the JSON text {} through pointToJson.
     */
    public HashMap<String, Object> buildPreChooseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pre_product_category", productCategory);
        params.put("pre_choose_start_point", pointToJson(startPoint));
        params.put("pre_choose_destination_point", pointToJson(destPoint));
        return params;
    }

    /**
     * In org.json, putting a null value removes the key, so null string fields are left out of the
     * object. If JSONException rejects a value, such as a non-finite number, the whole point is
     * dropped and an empty string is returned instead of partial JSON.
     */
    private String pointToJson(RpcPoiBaseInfo point) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (point != null) {
                jsonObject.put("poi_id", point.poi_id);
                jsonObject.put("displayname", point.displayname);
                jsonObject.put("address", point.address);
                jsonObject.put("addressAll", point.addressAll);
                jsonObject.put("lat", point.lat);
                jsonObject.put("lng", point.lng);
                jsonObject.put("city_id", point.city_id);
                jsonObject.put("city_name", point.city_name);
                jsonObject.put("srctag", point.srctag);
                jsonObject.put("coordinate_type", point.coordinate_type);
                jsonObject.put("req_search_id", point.searchId);
                jsonObject.put("walk_distance", point.walkDistance);
                jsonObject.put("walk_time", point.walkTime);
                jsonObject.put("confirm_pop_reason", point.confirmPopReason);
                jsonObject.put("confirm_pop", point.confirmPop);
                jsonObject.put("text_type", point.textType);
                jsonObject.put("count_down_time", point.countDownTime);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
