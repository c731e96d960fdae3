/*
 * Gson reads data as an NOrderInfo, so a running order answers the same status queries as the
 * order in service.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to the driver's running order (dGetRunningOrder); no data when the driver is
 * on none.
 */
public class NRunningOrderResponse extends BaseNetResponse {

    @SerializedName("data")
    public NOrderInfo data;
}
