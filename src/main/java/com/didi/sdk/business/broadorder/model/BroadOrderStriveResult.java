package com.didi.sdk.business.broadorder.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a grab: the server's reply to the strive request or to a status query, or a
 * strive push. Its errno says how the grab went (see {@link StriveOrderResultCode}).
 */
public class BroadOrderStriveResult {

    public int errno;
    public String errmsg;
    public int striveType;
    private String orderId;

    /**
     * The result of a JSON reply or push; a body that is no JSON gives a failed result.
     */
    public static BroadOrderStriveResult parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return parseFailed(null);
        }
    }

    public static BroadOrderStriveResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BroadOrderStriveResult result = new BroadOrderStriveResult();
        result.errno = json.optInt("errno", StriveOrderResultCode.FAILED);
        result.errmsg = json.optString("errmsg", "");
        JSONObject data = json.optJSONObject("data");
        JSONObject source = data != null ? data : json;
        result.orderId = source.optString("oid", null);
        result.striveType = source.optInt("strive_type");
        return result;
    }

    /**
     * The result of a grab whose reply could not be had or read.
     */
    public static BroadOrderStriveResult parseFailed(String orderId) {
        BroadOrderStriveResult result = new BroadOrderStriveResult();
        result.errno = StriveOrderResultCode.FAILED;
        result.orderId = orderId;
        return result;
    }

    public String getOrderID() {
        return orderId;
    }

    public void setOrderID(String orderId) {
        this.orderId = orderId;
    }

    public int getStriveOrderResultCode() {
        return errno;
    }

    public String getReason() {
        return errmsg;
    }

    @Override
    public String toString() {
        return "BroadOrderStriveResult{oid=" + orderId + ", errno=" + errno + ", striveType=" + striveType + "}";
    }
}
