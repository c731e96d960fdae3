/*
 * Wraps one reply and hands out its data. Both getters return the same TravelDetail object, so
 * every caller shares it.
 */
package com.peltelin.driver.order_serving.traveldetail.model;

/**
 * The travel detail of one successful load, as the page shows it.
 */
public class TravelDetailModel {

    /**
     * Must be non-null, because both getters dereference it.
     */
    private final NTripInfoResponse response;

    public TravelDetailModel(NTripInfoResponse response) {
        this.response = response;
    }

    /**
     * Returns response.data as it is, null included; nothing here checks it.
     */
    public NTripInfoResponse.TravelDetail getTravelDetail() {
        return response.data;
    }

    /** What the page shows: the whole trip's detail. */
    public NTripInfoResponse.TravelDetail getDetailInfo() {
        return getTravelDetail();
    }
}
