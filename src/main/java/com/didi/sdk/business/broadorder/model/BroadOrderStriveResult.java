/*
 * Turns a grab reply or push into an errno, strive type, order id and reason, all read from the
 * JSON by parse. The errno then maps through StriveOrderResultCode. The order itself is not in the
 * JSON; setOrder attaches it afterwards.
 */
package com.didi.sdk.business.broadorder.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a grab: the server's reply to the strive request or to a status query, or a
 * strive push. Its errno says how the grab went (see {@link StriveOrderResultCode}).
 */
public class BroadOrderStriveResult {

    /**
     * Stands for a missing errno, and for a pushed failure that claimed 0; it maps to FAILED.
     */
    private static final int ERRNO_FAILED = -1;

    public int errno;
    public int striveType;
    private String orderId;
    private BroadOrder order;

    /**
     * The result of a JSON reply or push; a body that is no JSON gives a failed result.
     */
    public static BroadOrderStriveResult parse(String json) {
        try {
            // Any JSONException, or a NullPointerException from a null body, ends in the catch
            // below and gives null.
            return parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static BroadOrderStriveResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BroadOrderStriveResult result = new BroadOrderStriveResult();
        // errno is always read from the top level, even when the other fields come from data.
        result.errno = json.optInt("errno", ERRNO_FAILED);
        JSONObject data = json.optJSONObject("data");
        JSONObject source = data != null ? data : json;
        result.orderId = source.optString("oid", null);
        result.striveType = source.optInt("strive_type");
        // A missing reason reads as empty, never null.
        result.reason = source.optString("reason", "");
        return result;
    }

    /**
     * The result of a pushed failed grab; it never reads as a success, whatever its errno.
     */
    public static BroadOrderStriveResult parseFailed(JSONObject json) {
        BroadOrderStriveResult result = parse(json);
        // For example, a failed push with errno 0 gets -1, so getStriveOrderResultCode gives
        // FAILED, while 15012 stays and gives STRIVED_ORDER.
        if (result != null && result.errno == 0) {
            result.errno = ERRNO_FAILED;
        }
        return result;
    }

    public String getOrderID() {
        return orderId;
    }

    public void setOrderID(String orderId) {
        this.orderId = orderId;
    }

    public StriveOrderResultCode getStriveOrderResultCode() {
        // Computed on each call, so a later change to errno changes the result.
        return StriveOrderResultCode.of(errno);
    }

    /**
     * The order the result is of, for a listener that shows it (an order another driver got).
     */
    public void setOrder(BroadOrder order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "BroadOrderStriveResult{oid=" + orderId + ", errno=" + errno + ", striveType=" + striveType + "}";
    }

    private String reason;

    /**
     * What the server says of the outcome, spoken in place of the app's own words when not empty.
     */
    public String getReason() {
        return reason;
    }
}
