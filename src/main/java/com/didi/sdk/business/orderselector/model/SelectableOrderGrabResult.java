package com.didi.sdk.business.orderselector.model;

import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a grab from the hall or to its status query: the errno says how the grab
 * went ({@link StriveOrderResultCode}); data may carry why the hall is closed or why going online
 * was stopped.
 */
public class SelectableOrderGrabResult {

    private static final int ERRNO_FAILED = -1;

    @SerializedName("errno")
    public int errno = ERRNO_FAILED;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    private Data data;

    private String orderId;

    /** What errno says of the grab, set when the answer is read. */
    public transient StriveOrderResultCode resultCode = StriveOrderResultCode.FAILED;

    public static class Data {
        @SerializedName("oid")
        String oid;

        @SerializedName("disable_info")
        public OrderSelectorDisableInfo disableInfo;

        @SerializedName("set_online_status_response")
        OnlineStateServiceProvider.SetOnlineStatusResponse onlineStatusResponse;

        public OnlineStateServiceProvider.SetOnlineStatusResponse getOnlineStatusResponse() {
            return onlineStatusResponse;
        }
    }

    /**
     * A body that is no JSON gives a failed result.
     */
    public static SelectableOrderGrabResult parseFromStriveRequest(String json) {
        SelectableOrderGrabResult result = null;
        try {
            result = new Gson().fromJson(json, SelectableOrderGrabResult.class);
        } catch (RuntimeException ignored) {
            // not JSON
        }
        if (result == null) {
            result = new SelectableOrderGrabResult();
        }
        result.resultCode = StriveOrderResultCode.of(result.errno);
        if (result.data != null) {
            result.orderId = result.data.oid;
        }
        return result;
    }

    public StriveOrderResultCode getStriveOrderResultCode() {
        return resultCode;
    }

    public Data getData() {
        return data;
    }

    public String getOrderID() {
        return orderId;
    }

    public void setOrderID(String orderId) {
        this.orderId = orderId;
    }
}
