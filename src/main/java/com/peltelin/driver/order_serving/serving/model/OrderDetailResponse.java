/*
 * Gson response that maps its data object onto mCurOrder, an NOrderInfo. The field stays null when
 * data is absent.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to the order's detail (dOrderDetail): the order in service.
 */
public class OrderDetailResponse extends BaseNetResponse {

    @SerializedName("data")
    public NOrderInfo mCurOrder;
}
