/*
 * Answers capability questions for this build; IM is fixed to off.
 */
package com.didi.sdk.business.api;

import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;

/**
 * What this build of the app can do. IM needs the IM SDK, which the app does not carry.
 */
public final class AbilityService {

    private static final AbilityService INSTANCE = new AbilityService();

    private AbilityService() {
    }

    public static AbilityService getInstance() {
        return INSTANCE;
    }

    public boolean isImSupported() {
        return false;
    }

    /** The IM session of an order's conversation (the order's {@code sid}). */
    public long getImSessionId(NTripInfoResponse.OrderInfo orderInfo) {
        // Reads sid directly from the order detail; it makes no IM check, so it returns a value
        // even though isImSupported is false.
        return orderInfo.order_detail.sid;
    }
}
