/*
 * Builds one grab result from one of three sources: the grab's raw reply, a strive push from the
 * broadcast cache, or a passenger-cancel push. Each factory sets resultCode and orderId itself;
 * Gson never fills resultCode, which is transient. The ensureTips methods fill an empty errmsg
 * with a default text and return this, so a caller can chain them after a factory.
 */
package com.didi.sdk.business.orderselector.model;

import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.didi.sdk.business.orderselector.R;
import com.didi.sdk.foundation.tools.DensityUtils;
import com.didi.sdk.tools.utils.TextUtil;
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
            // Gson gives null for an empty body and throws a RuntimeException for bad JSON; both
            // end in a fresh result below.
            result = new Gson().fromJson(json, SelectableOrderGrabResult.class);
        } catch (RuntimeException ignored) {
            // not JSON
        }
        if (result == null) {
            result = new SelectableOrderGrabResult();
        }
        // Set on every path through here, including the fallback result, whose errno is -1.
        result.resultCode = StriveOrderResultCode.of(result.errno);
        if (result.data != null) {
            // orderId is taken only from data.oid; without a data object it isn't set here.
            result.orderId = result.data.oid;
        }
        return result;
    }

    /**
     * The outcome the broadcast cache holds for the order (a strive push); the server's reason is
     * the message.
     */
    public static SelectableOrderGrabResult parseFrom(BroadOrderStriveResult striveResult) {
        SelectableOrderGrabResult result = new SelectableOrderGrabResult();
        // Copies the push's errno and code as they are; the push's reason becomes the message.
        result.errno = striveResult.errno;
        result.errmsg = striveResult.getReason();
        result.resultCode = striveResult.getStriveOrderResultCode();
        result.orderId = striveResult.getOrderID();
        return result;
    }

    /** The passenger cancelled the order (a pushed cancel). */
    public static SelectableOrderGrabResult parseFromPsgCancelledPush(BroadOrderResultCancelled cancelled) {
        SelectableOrderGrabResult result = new SelectableOrderGrabResult();
        // errno stays -1 and errmsg null, so ensureTipsInfoNoEmptyForPsgCancel will supply the
        // text.
        result.resultCode = StriveOrderResultCode.ORDER_CANCEL;
        result.orderId = cancelled.mOrderId;
        return result;
    }

    /** Without a message of the server's, the driver is told the passenger cancelled. */
    public SelectableOrderGrabResult ensureTipsInfoNoEmptyForPsgCancel() {
        return ensureTipsInfo(R.string.order_grab_cancelled);
    }

    /** Without a message of the server's, the driver is told another driver got the order. */
    public SelectableOrderGrabResult ensureTipsInfoNoEmptyForOrderStriven() {
        return ensureTipsInfo(R.string.order_grab_taken);
    }

    private SelectableOrderGrabResult ensureTipsInfo(int tips) {
        // Only a message that TextUtil.isEmpty rejects is replaced; the server's own message is
        // kept.
        if (TextUtil.isEmpty(errmsg)) {
            errmsg = DensityUtils.getString(tips);
        }
        return this;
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
