/*
 * Handles order detail replies by re-requesting the same order on each network failure until the
 * retry limit runs out. Any order in a good reply is stored in OrderCache, and the final outcome
 * goes to onOrderDetail, which subclasses override.
 */
package com.peltelin.driver.order_serving.serving.orderapi;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.order_serving.serving.model.OrderDetailResponse;
import com.peltelin.driver.order_serving.serving.ordercache.OrderCache;
import com.didi.sdk.tools.utils.TextUtil;
import com.peltelin.driver.util.ToastUtil;

public abstract class RetryCallback<T> implements NetCallback<OrderDetailResponse> {

    private String orderId;
    /**
     * Counts failures across all retries and is never reset, so a success after retries keeps the
     * count.
     */
    private int retryCount = 0;
    /**
     * 最大重试次数 -1时不限制
     */
    private final int maxRetries;

    public RetryCallback(String orderId) {
        this.orderId = orderId;
        // Without a limit, every failure triggers another request.
        this.maxRetries = -1;
    }

    public RetryCallback(String orderId, int maxRetries) {
        this.orderId = orderId;
        this.maxRetries = maxRetries;
    }

    @Override
    public void onFailure(String s, BaseNetResponse baseNetResponse) {
        retryCount++;
        // With maxRetries 2, failures 1 and 2 retry and failure 3 stops; that last failure then
        // reaches onOrderDetail with a null response.
        if (maxRetries == -1 || retryCount <= maxRetries) {
            // This same object is passed as the callback, so the count carries over. The new
            // OrderApi uses ThreadType.MAIN.
            new OrderApi().getOrderDetail(orderId, this);
        } else {
            onOrderDetail(null);
        }
    }

    @Override
    public void onSuccess(String s, OrderDetailResponse response) {
        // A null response still reaches onOrderDetail. An error reply with a message shows it as a
        // toast and is passed on too.
        if (response != null) {
            if (response.errno == 0) {
                if (response.mCurOrder != null) {
                    OrderCache.getInstance().setCurOrder(response.mCurOrder);
                }
            } else if (!TextUtil.isEmpty(response.errmsg)) {
                ToastUtil.show(response.errmsg);
            }
        }
        onOrderDetail(response);
    }

    /**
     * Receives the reply, or null once retries run out; it does nothing unless overridden.
     */
    public void onOrderDetail(OrderDetailResponse response) {
    }
}
