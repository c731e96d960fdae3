/*
 * Builds the hot-map request, sends it through NetClient and sorts the outcome for the page's
 * HotMapInfoCallback. Both request methods go to the same path and differ only in their fields.
 * The NetCallback is declared over String, so NetClient hands back the raw body, which is parsed
 * here so the page gets both the text and the info. Only one callback is held, and replies
 * arriving while it is null are dropped.
 */
package com.didi.sdk.foundation.map.hotmap.request;

import android.app.Activity;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.map.hotmap.HotMapCardView;
import com.didi.sdk.foundation.map.hotmap.mode.XHotMapInfoResponse;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Asks the server for the hot map around a point and hands the reply to the page: its text (the
 * map draws the overlay from it) with the parsed info, or, for an error, no data or no reply, the
 * reason.
 */
public class HotMapController {

    private static final String TAG = "HotMapController";

    private static final String PATH = "dGetHotMapInfo/index";

    /**
     * Read when each reply arrives, not when the request is sent, so a reply goes to whichever
     * callback is set at that moment.
     */
    private HotMapInfoCallback infoCallback;

    public HotMapController(Activity activity, HotMapCardView cardView) {
    }

    public void setInfoCallback(HotMapInfoCallback callback) {
        infoCallback = callback;
    }

    /**
     * The hot map around a point the driver picked on the map.
     */
    public void requestHotMap(Activity activity, double lat, double lng, int fromType, String cityId,
                              String displayName, String name, String uid, String address, String gotEnums) {
        // Null strings go out as empty values, as NetClient writes them; for example, a null uid
        // sends poi_uid with nothing after it.
        send(new NetRequest.Builder().setPath(PATH)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("from_type", fromType)
                .addParam("city_id", cityId)
                .addParam("display_name", displayName)
                .addParam("poi_name", name)
                .addParam("poi_uid", uid)
                .addParam("poi_address", address)
                .addParam("got_enums", gotEnums)
                .build());
    }

    /**
     * The hot map around the point of the map's route.
     */
    public void requestHotMapByRoute(Activity activity, double lat, double lng, int fromType, String extra) {
        send(new NetRequest.Builder().setPath(PATH)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("from_type", fromType)
                .addParam("extra", extra)
                .build());
    }

    private void send(NetRequest request) {
        NetClient.getInstance().sendRequest(request, new NetCallback<String>() {
            @Override
            public void onSuccess(String url, String text) {
                XHotMapInfoResponse response;
                try {
                    // Malformed text becomes null here instead of a thrown error, so it lands in
                    // onEmpty with the raw text as the reason. An empty body also parses to null.
                    response = new Gson().fromJson(text, XHotMapInfoResponse.class);
                } catch (JsonParseException e) {
                    response = null;
                }
                // Read once, so a callback cleared on another thread between the check and the
                // calls below cannot fail here.
                HotMapInfoCallback callback = infoCallback;
                if (callback == null) {
                    return;
                }
                // onSuccess also receives server errors, so errno is checked here. For example,
                // errno 5 with errmsg "busy" reports "busy", and errno 0 with no data reports its
                // errmsg too.
                if (response == null || response.errno != 0 || response.data == null) {
                    LogService.getInstance().info(TAG, "no hot map: " + text);
                    callback.onEmpty(response == null ? text : response.errmsg);
                } else {
                    callback.onInfoLoaded(text, response.data);
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse failure) {
                // Network and HTTP failures carry NetClient's own message, such as "HTTP 500 " and
                // the status text for a server error.
                if (infoCallback != null) {
                    infoCallback.onEmpty(failure.errmsg);
                }
            }
        });
    }

    public interface HotMapInfoCallback {

        void onInfoLoaded(String text, XHotMapInfoResponse.XHotMapInfo info);

        void onEmpty(String reason);
    }
}
