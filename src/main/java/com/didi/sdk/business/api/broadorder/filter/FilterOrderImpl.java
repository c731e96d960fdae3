/*
 * Holds a status and a business id copied from a ServingInfo, with checks that compare the status
 * against fixed values. Both setter pairs change this object in place and return it.
 */
package com.didi.sdk.business.api.broadorder.filter;

import com.didi.sdk.business.api.serving.state.ServingInfo;

public class FilterOrderImpl implements FilterOrder {

    public int mStatus;
    public int mBusinessId = 0;

    private FilterOrderImpl() {

    }

    private FilterOrderImpl(int status, int businessId) {
        mStatus = status;
        mBusinessId = businessId;
    }

    /**
     * Copies the two values at creation, so later changes to servingInfo are not seen; a null
     * servingInfo throws NullPointerException.
     */
    public static FilterOrder of(ServingInfo servingInfo) {
        return new FilterOrderImpl(servingInfo.getStatus(), servingInfo.getBusinessId());
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns the concrete type, so chained calls can keep using FilterOrderImpl methods.
     */
    public FilterOrderImpl withStatus(int status) {
        mStatus = status;
        return this;
    }


    @Override
    public int getBusinessId() {
        return mBusinessId;
    }


    public FilterOrderImpl withBusinessId(int businessId) {
        mBusinessId = businessId;
        return this;
    }


    @Override
    public boolean isStatus2011() {
        // Each isStatus check is an exact equality, so at most one of them is true for a given
        // status.
        return mStatus == 2011;
    }


    @Override
    public boolean isStatus1() {
        return mStatus == 1;
    }

    @Override
    public boolean isStatus2() {
        return mStatus == 2;
    }

    @Override
    public boolean isStatus4() {
        return mStatus == 4;
    }

    @Override
    public String toString() {
        return "FilterOrder{" +
                "mStatus=" + mStatus +
                ", mBusinessId=" + mBusinessId +
                '}';
    }


    @Override
    public FilterOrder setBusinessId(int businessId) {
        return withBusinessId(businessId);
    }

    @Override
    public FilterOrder setStatus(int status) {
        // Delegates to withStatus, which returns this same object typed as FilterOrder.
        return withStatus(status);
    }

}
