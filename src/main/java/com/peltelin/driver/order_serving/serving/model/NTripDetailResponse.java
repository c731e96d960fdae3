/*
 * Gson response whose data object is read into a TripEndOrder. The field stays null when the reply
 * has no data.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;

/**
 * The server's reply to the trip's final detail (dGetOrderFinalDetail).
 */
public class NTripDetailResponse extends BaseNetResponse {

    @SerializedName("data")
    public TripEndOrder data;
}
