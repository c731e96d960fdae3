/*
 * Stand-in for the wireless security guard's web-page module (com.didi.security.wireless.adapter):
 * it collects the Wi-Fi the device is connected to (its name and access point) for the page.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.business.api.ContextProviderService;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGHybridModule extends BaseHybridModule {

    public void collect(JSONObject param, CallbackFunction callback) {
        Context context = ContextProviderService.getInstance().getContext();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        JSONObject result = new JSONObject();
        try {
            result.put("ssid", info != null ? info.getSSID() : "");
            result.put("bssid", info != null ? info.getBSSID() : "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCallBack(result);
    }
}
