/*
 * Eager singleton that looks up an order held in OrderInfoProvider by id and sends it, with the
 * activity, to OrderInfoService.
 */
package com.peltelin.driver.order_serving.serving.util;

import android.app.Activity;

import com.didi.sdk.business.api.OrderInfoService;
import com.peltelin.driver.order_serving.OrderInfoProvider;

/**
 * Serving-page helpers: the chat with an order's passenger.
 */
public final class OrderServingHelper {

    private static final OrderServingHelper INSTANCE = new OrderServingHelper();

    private OrderServingHelper() {
    }

    public static OrderServingHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the IM chat for a held order. */
    public void openChat(Activity activity, String orderId) {
        // The order is looked up at the time of the call, so it reflects whatever is held then.
        OrderInfoService.getInstance().send(activity, OrderInfoProvider.getOrder(orderId));
    }
}
