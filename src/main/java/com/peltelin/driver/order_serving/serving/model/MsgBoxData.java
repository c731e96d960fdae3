/*
 * Gson response for an order's scene message box. The status, message and passenger tags all sit
 * under data.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's scene message box of an order (dGetSceneMsg), also pushed as JSON (common push 35).
 */
public class MsgBoxData extends BaseNetResponse {

    /**
     * Gson leaves this null when the reply has no data object.
     */
    public GetMsgBox data;

    public static class GetMsgBox {

        /** The order status the box belongs to; a box of a lower status is older. */
        public int status;

        /** The message shown on the passenger panel. */
        public String msg;

        /** The passenger's tags shown with it. */
        @SerializedName("small_tag_info")
        public List<PassengerTagInfo> tags;
    }
}
