/*
 * Flattens a listen-mode settings response into a flat request parameter map. buildParams returns
 * null when the model or its data is missing; otherwise it fills a new map from the real-order
 * section, then from the filter-order section, and adds intercept_confirm=1 when confirm is set.
 * The real-order part writes the select flag, the grab mode choice, switch key/value pairs and
 * destination fields. The filter-order part writes button key/value pairs and a JSON string of
 * each city's traffic-control date range. Keys from switches and buttons come from the response,
 * so a repeated key keeps the value put last.
 */
package com.didi.sdk.business.modesettings;

import com.didi.sdk.business.modesettings.model.FiterOrder;
import com.didi.sdk.business.modesettings.model.Item;
import com.didi.sdk.business.modesettings.model.ListenModeResponse;
import com.didi.sdk.business.modesettings.model.RealItems;
import com.didi.sdk.business.modesettings.model.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListenModeParamUtils {
    private static final String TAG = "CParamUtils";

    private ListenModeParamUtils() {
    }

    public static Map buildParams(ListenModeResponse model, boolean confirm) {
        if (model == null || model.data == null) {
            return null;
        }

        Map params = new HashMap();
        putRealOrder(model.data, params);
        putFiterOrder(model.data, params);
        if (confirm) {
            params.put("intercept_confirm", 1);
        }
        return params;
    }

    private static void putRealOrder(ListenModeResponse.ResponseData data, Map params) {
        // With no real-order section, every real-order key is left out, direct_route_flag
        // included.
        if (data.realOrder == null || data.realOrder.items == null) {
            OmegaTracker.logInfo("CParamUtils : dSetListenMode realOrder is null");
            return;
        }
        RealItems realOrder = data.realOrder.items;

        params.put("real_order", data.realOrder.selectFlag);

        // -1 stands for no grab mode choice, the same value putSelectedItem writes when no item is
        // selected.
        if (realOrder.grabMode == null || realOrder.grabMode.itemDatas == null || realOrder.grabMode.itemDatas.isEmpty()) {
            params.put("grab_mode", -1);
        } else {
            putSelectedItem(params, "grab_mode", realOrder.grabMode.itemDatas);
        }

        final ArrayList<Switch> switchList = realOrder.switches;
        if (switchList != null && !switchList.isEmpty()) {
            Switch sw;
            for (int i = 0; i < switchList.size(); ++i) {
                sw = switchList.get(i);
                // Each switch becomes its own parameter named by its buttonKey; a later switch
                // with the same key overwrites the earlier one.
                params.put(sw.buttonKey, sw.buttonValue);
            }
        }

        if (realOrder.realDest != null && realOrder.realDest.destSetBoxData != null &&
                realOrder.realDest.destSetBoxData.addrInfo != null) {
            RealItems.AddrInfo addrInfo = realOrder.realDest.destSetBoxData.addrInfo;
            RealItems.Address address = null;
            String destName = "";
            if (addrInfo != null) {
                address = addrInfo.value;
                // Without an address, all four destination fields are sent as empty strings.
                destName = address != null ? address.destName : "";
                params.put("dest_name", destName);
                params.put("dest_address", address != null ? address.destAddress : "");
                params.put("dest_lat", address != null ? address.destLat : "");
                params.put("dest_lng", address != null ? address.destLng : "");
            }

            ArrayList<RealItems.IsDirect> isDirectList = realOrder.realDest.destSetBoxData.isDirect;
            if (isDirectList != null) {
                for (RealItems.IsDirect isDirect : isDirectList) {
                    if (isDirect.selected == 1) {
                        // is_direct is omitted when the destination name is the literal "-1"; if
                        // several entries are selected, the last one's value wins.
                        if (!"-1".equals(destName)) {
                            params.put("is_direct", isDirect.value);
                        }
                    }
                }
            }
        }
        // Written last, so it replaces any direct_route_flag value a switch put earlier.
        params.put("direct_route_flag", "0");
    }

    private static void putFiterOrder(ListenModeResponse.ResponseData data, Map params) {
        if (data.fiterOrder == null || data.fiterOrder.settingItems == null) {
            return;
        }
        FiterOrder.FiterItems fiter = data.fiterOrder.settingItems;

        if (fiter.buttonList != null) {
            Switch sw;
            final ArrayList<Switch> buttonList = fiter.buttonList;
            for (int i = 0; i < buttonList.size(); ++i) {
                sw = buttonList.get(i);
                params.put(sw.buttonKey, sw.buttonValue);
            }
        }

        // Buttons are still added when there is no traffic-control data; only the traffic_control
        // key is skipped.
        if (fiter.trafficControl == null || fiter.trafficControl.itemData == null
                || fiter.trafficControl.itemData.isEmpty()) {
            return;
        }

        FiterOrder.TrafficControlItemData item;
        FiterOrder.ControlTime controlStime;
        FiterOrder.ControlTime controlEtime;

        ArrayList<FiterOrder.TrafficControlItemData> items = fiter.trafficControl.itemData;
        JSONArray trafficControlArr = new JSONArray();
        for (int i = 0; i < items.size(); ++i) {
            item = items.get(i);
            // Items missing either time, or with a non-positive time, are skipped; values stay in
            // seconds as received.
            if (item.controlStime == null || item.controlEtime == null) continue;

            controlStime = item.controlStime;
            controlEtime = item.controlEtime;

            if (controlStime.value <= 0 || controlEtime.value <= 0) continue;

            try {
                // Each kept item becomes an object holding "city" and "selected_date" set to the
                // pair [start, end].
                JSONObject object = new JSONObject();
                object.put("city", item.cityId);

                JSONArray selectedDate = new JSONArray();
                selectedDate.put(controlStime.value);
                selectedDate.put(controlEtime.value);
                object.put("selected_date", selectedDate);

                trafficControlArr.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The key is left out entirely when no item qualified.
        if (trafficControlArr.length() > 0) {
            params.put("traffic_control", trafficControlArr.toString());
        }
    }

    /**
     * Scans the whole list, so the last selected item wins: flags [0, 1, 1] send the value at
     * index 2; with none selected the key gets -1.
     */
    private static void putSelectedItem(Map params, String key, List<Item.ItemData> datas) {
        int index = -1;
        for (int i = 0; i < datas.size(); ++i) {
            if (datas.get(i).selected == 1) {
                index = i;
            }
        }

        if (index == -1) {
            params.put(key, -1);
        } else {
            Item.ItemData data = datas.get(index);
            params.put(key, data.value);
        }
    }
}
