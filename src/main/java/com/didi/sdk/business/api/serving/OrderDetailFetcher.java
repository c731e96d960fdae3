/*
 * Contract for requesting an order's detail by id; the callback gets an OrderDetail on success, or
 * onFailure, which carries no cause.
 */
package com.didi.sdk.business.api.serving;

import android.app.Activity;

import com.didi.sdk.business.api.serving.order.OrderDetail;

/**
 * Asks the server for an order's current detail.
 */
public interface OrderDetailFetcher {

    /**
     * With showLoading and a host page, the page shows the loading dialog until the reply.
     */
    void requestOrderDetail(String oid, boolean showLoading, Activity host, Callback callback);

    interface Callback {

        void onSuccess(OrderDetail orderDetail);

        void onFailure();
    }
}
