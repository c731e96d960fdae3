/*
 * Base for network callbacks that need the current order's id, read once from OrderCache when the
 * callback is created; the id stays null if no current order is cached at that moment.
 */
package com.peltelin.driver.order_serving.serving.orderapi;

import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.ordercache.OrderCache;

public abstract class OrderIdCallback<T> implements NetCallback<T> {
    protected String orderId;

    public OrderIdCallback() {
        NOrderInfo order = OrderCache.getInstance().getCurOrder();
        if (order != null) {
            this.orderId = order.mOrderId;
        }
    }
}
