package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.business.api.IMServiceProvider;

/**
 * Parts of an order as the serving pages read it from the server.
 */
public class NOrderInfo {

    @com.google.gson.annotations.SerializedName("order_status")
    public int orderStatus;

    /**
     * How the trip-end page may contact the passenger (phone or IM), as the server allows.
     */
    public static class TripEndContactBtnControlInfo extends IMServiceProvider.ContactBtnControlInfo {
    }

    /* The order as the IM and contact pieces read it (filled from the travel detail). */
    public int area;
    public String strive_car_level;
    public int mStatus;
    public int business_id;
    public long passenger_id;
    public long im_passenger_id;
    public String mOrderId;
    public String imSecretKey;
    public int mImProductId;
    public String mNickName;
    public String mPsgHeadUrl;
}
