/*
 * Gson response whose data object is read into an NOrderInfo. The field stays null when data is
 * absent.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to the order's state (dCheckOrderStatus).
 */
public class NOrderStateResponse extends BaseNetResponse {

    @SerializedName("data")
    public NOrderInfo data;
}
