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
}
