/*
 * Records the last order handed over and logs its id, then shows a toast saying the passenger
 * can't be reached; clear drops the record.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;

/**
 * Hands an order to the IM conversation with its passenger. The IM SDK is not part of this app, so
 * the driver is told the passenger can't be reached from here (as {@link ContactService} does).
 */
public final class OrderInfoService {

    private static final OrderInfoService INSTANCE = new OrderInfoService();

    /** The order last handed to IM, until the page clears it. */
    private NOrderInfo sentOrder;

    private OrderInfoService() {
    }

    public static OrderInfoService getInstance() {
        return INSTANCE;
    }

    public void send(Activity activity, NOrderInfo orderInfo) {
        sentOrder = orderInfo;
        // A null order is logged as "null" rather than failing, since its id is read only when the
        // order is present.
        LogService.getInstance().info("OrderInfoService", "im for " + (orderInfo == null ? null : orderInfo.mOrderId));
        // Without an activity no toast shows, because the message is read from it.
        if (activity != null) {
            ToastManager.getInstance().showToast(activity.getString(R.string.trip_end_contact_unavailable));
        }
    }

    public void clear() {
        sentOrder = null;
    }
}
