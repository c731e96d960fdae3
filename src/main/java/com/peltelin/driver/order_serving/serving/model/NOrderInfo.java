/*
 * An order read from server JSON by Gson and exposed through ServingStatus. Every status query
 * reads the single orderStatus field, so they always agree. The start and end points are built
 * fresh on each call from the pickup fields and the destination fields of OrderDetail. Queries
 * with no backing field return fixed values: false, 0 or null.
 */
package com.peltelin.driver.order_serving.serving.model;

import com.didi.sdk.business.api.IMServiceProvider;
import com.didi.sdk.business.api.MapServiceProvider;
import com.didi.sdk.business.api.serving.order.OrderDetail;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.google.gson.annotations.SerializedName;

/**
 * Parts of an order as the serving pages read it from the server (its destination as the order's
 * detail names it); the order in service is the
 * served state the app's modules read (status 4: the passenger is on board, 5: the trip has ended,
 * 7: cancelled). What the server does not tell reads as no.
 */
public class NOrderInfo extends OrderDetail implements ServingStatus {

    /**
     * Filled from order_status. It is 0 when the server omits it, and 0 counts as accepted,
     * cancelable and not on board.
     */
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
    /**
     * getPassengerId returns this as a decimal string, so a missing id gives "0", not null.
     */
    public long passenger_id;
    public long im_passenger_id;
    /**
     * Read from the JSON key oid. getOrderId and OrderCache.setCurOrder both use it.
     */
    @SerializedName("oid")
    public String mOrderId;
    public String imSecretKey;
    public int mImProductId;
    public String mNickName;
    public String mPsgHeadUrl;

    @SerializedName("from")
    public String mFromName;
    public double from_lat;
    public double from_lng;

    /**
     * getStatusCode, getOrderStatus, getOrderState and getStatus all return orderStatus unchanged.
     */
    @Override
    public int getStatusCode() {
        return orderStatus;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public int getOrderState() {
        return orderStatus;
    }

    @Override
    public int getStatus() {
        return orderStatus;
    }

    @Override
    public int getSubStatus() {
        // There is no sub-status field, so this is always 0.
        return 0;
    }

    @Override
    public MapServiceProvider.Poi getStartPoint() {
        // Builds a new Poi on each call. Coordinates the server left out read as 0.0, 0.0.
        return new MapServiceProvider.Poi(from_lat, from_lng, mFromName, null);
    }

    @Override
    public MapServiceProvider.Poi getEndPoint() {
        // destinationLat, destinationLng and destinationName come from OrderDetail.
        return new MapServiceProvider.Poi(destinationLat, destinationLng, destinationName, null);
    }

    @Override
    public MapServiceProvider.Poi getCurrentPoi() {
        // The current point is always the pickup point.
        return getStartPoint();
    }

    @Override
    public MapServiceProvider.Poi getDestinationPoi() {
        return getEndPoint();
    }

    @Override
    public boolean isCanceled() {
        // Only status 7 counts as cancelled.
        return orderStatus == 7;
    }

    @Override
    public boolean isAccepted() {
        // Every status except 7 counts as accepted, including 0 when none was sent.
        return !isCanceled();
    }

    @Override
    public boolean isCancelable() {
        // Statuses below 4 can be cancelled: 3 gives true, while 4, 5 and 7 give false.
        return orderStatus < 4;
    }

    @Override
    public boolean isPassengerOnBoard() {
        // True only for exactly 4. Status 5, after the trip ends, gives false.
        return orderStatus == 4;
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public String getPassengerId() {
        return String.valueOf(passenger_id);
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isPaid() {
        return false;
    }

    @Override
    public boolean isNavigating() {
        return false;
    }

    @Override
    public boolean isWaiting() {
        return false;
    }

    @Override
    public boolean isRefundable() {
        return false;
    }

    @Override
    public boolean isRated() {
        return false;
    }

    @Override
    public boolean isBookable() {
        return false;
    }

    @Override
    public boolean isDispatching() {
        return false;
    }

    @Override
    public boolean isShareable() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public Countdown getTimer() {
        // Always null. Callers must handle having no Countdown.
        return null;
    }

    @Override
    public boolean isMapEnabled() {
        return false;
    }

    @Override
    public boolean isRouteShown() {
        return false;
    }

    @Override
    public int getCancelReason() {
        return 0;
    }

    @Override
    public boolean isCarpool() {
        return false;
    }

    @Override
    public String getCarpoolOrderId() {
        // Always null, since there is no carpool id field.
        return null;
    }

    @Override
    public int getChannelCode() {
        return 0;
    }
}
