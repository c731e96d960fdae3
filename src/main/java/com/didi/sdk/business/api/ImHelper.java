/*
 * Gives callers a prepare step for an order's contact channel that, in this code, only logs the
 * order's id.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.peltelin.driver.order_serving.serving.model.NOrderInfo;

/**
 * Readies the contact channel (IM SDK's masked call) for an order before the driver taps call.
 * The IM SDK is not part of this app: the order is only logged.
 */
public final class ImHelper {

    private static final ImHelper INSTANCE = new ImHelper();

    private ImHelper() {
    }

    public static ImHelper getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context, NOrderInfo orderInfo) {
        // The order must be non-null, since its mOrderId field is read for the log line.
        LogService.getInstance().info("ImHelper", "prepare contact for " + orderInfo.mOrderId);
    }
}
