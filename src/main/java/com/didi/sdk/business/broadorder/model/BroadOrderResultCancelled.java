package com.didi.sdk.business.broadorder.model;

import org.json.JSONObject;

/**
 * A push saying the broadcast order was cancelled.
 */
public class BroadOrderResultCancelled {

    public String mOrderId;
    public String mMessage;

    public static BroadOrderResultCancelled parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        JSONObject source = data != null ? data : json;
        String oid = source.optString("oid", null);
        if (oid == null || oid.isEmpty()) {
            return null;
        }
        BroadOrderResultCancelled result = new BroadOrderResultCancelled();
        result.mOrderId = oid;
        result.mMessage = source.optString("msg", "");
        return result;
    }
}
