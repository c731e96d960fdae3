/*
 * Wraps the driver order endpoints as calls whose replies go to caller callbacks: status check,
 * arrival, finish, detail, charge start and end, running order and virtual phone. Most methods
 * build a NetRequest carrying the order id as oid and pass it to the shared NetClient. finishOrder
 * instead sends a request the caller has already built. requestOrderDetail adapts getOrderDetail
 * to OrderDetailFetcher, adding an optional loading dialog and refreshing the order held by
 * OrderInfoProvider. The only field is fixed at construction, so calls share no changing state.
 */
package com.peltelin.driver.order_serving.serving.orderapi;

import android.app.Activity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.serving.OrderDetailFetcher;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetClient;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.foundation.net.NetRequest;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.peltelin.driver.order_serving.serving.model.NGetVirtualPhoneResponse;
import com.peltelin.driver.order_serving.serving.model.NOrderBeginChargeResponse;
import com.peltelin.driver.order_serving.serving.model.NOrderEndChargeResponse;
import com.peltelin.driver.order_serving.serving.model.NOrderFinishResponse;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.model.NOrderStateResponse;
import com.peltelin.driver.order_serving.serving.model.NRunningOrderResponse;
import com.peltelin.driver.order_serving.serving.model.OrderDetailResponse;
import com.didi.sdk.tools.utils.SystemProperty;
import com.didi.sdk.tools.utils.TextUtil;
import com.peltelin.driver.order_serving.OrderInfoProvider;

/**
 * Each call builds and runs its request through ThreadUtils.runInBackground; threadType is passed to the
 * request builder of every call except finishOrder.
 */
public class OrderApi implements OrderDetailFetcher {
    /**
     * Set once at construction; the no-argument constructor uses ThreadType.MAIN.
     */
    private final ThreadType threadType;

    public OrderApi() {
        this(ThreadType.MAIN);
    }

    /**
     * Package-private, so only code in this package can pick another ThreadType.
     */
    OrderApi(ThreadType threadType) {
        this.threadType = threadType;
    }

    /**
     * Sends orderId as oid to dCheckOrderStatus/index.
     */
    public void queryOrderState(final String orderId, final NetCallback<NOrderStateResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dCheckOrderStatus/index")
                        .param("oid", orderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * The reply type is only BaseNetResponse, so no order data comes back from this call.
     */
    public void notifyArrived(final String orderId, final NetCallback<BaseNetResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dArrived/index")
                        .param("oid", orderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * The path, params and threadType all come from the caller's request. The OrderIdCallback has
     * already captured the cached current order's id when it was constructed, before this task
     * runs.
     */
    public void finishOrder(final NetRequest request, final OrderIdCallback<NOrderFinishResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * Both requestOrderDetail and RetryCallback route their detail fetches through this method.
     */
    public void getOrderDetail(final String orderId, final NetCallback<OrderDetailResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dOrderDetail/index")
                        .param("oid", orderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * The order's detail for the pages that ask it by the serving service; the order, when held,
     * is held as the server now describes it. An error reply is a failure.
     */
    @Override
    public void requestOrderDetail(String oid, boolean showLoading, Activity host, Callback callback) {
        // The dialog needs a host Activity, so a null host skips it even when showLoading is true.
        // The same flag decides dismissal below, so every shown dialog is dismissed.
        boolean loading = showLoading && host != null;
        if (loading) {
            DialogManager.getInstance().showLoading(host, null);
        }
        getOrderDetail(oid, new NetCallback<OrderDetailResponse>() {
            @Override
            public void onSuccess(String url, OrderDetailResponse response) {
                // Dismissed before the reply is judged, so the dialog closes on both good and
                // error replies.
                if (loading) {
                    DialogManager.getInstance().dismissLoading(host);
                }
                // Success needs both errno 0 and an order; for example, errno 0 with a null
                // mCurOrder still goes to onFailure.
                if (response.errno == 0 && response.mCurOrder != null) {
                    // Only an order that OrderInfoProvider already tracks under this oid is
                    // replaced. An order it does not know is passed to the caller but not held.
                    if (OrderInfoProvider.getOrder(oid) != null) {
                        OrderInfoProvider.hold(response.mCurOrder);
                    }
                    callback.onSuccess(response.mCurOrder);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
                // Network failures also close the dialog before reporting.
                if (loading) {
                    DialogManager.getInstance().dismissLoading(host);
                }
                callback.onFailure();
            }
        });
    }

    /**
     * Sends only the oid; orderInfo must be non-null, because mOrderId is read inside the
     * background task.
     */
    public void beginCharge(final NOrderInfo orderInfo, final NetCallback<NOrderBeginChargeResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dBeginCharge/index")
                        .param("oid", orderInfo.mOrderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * Uses the same endpoint as beginCharge, adding a timestamp, fixed flag params and whichever
     * verification values are non-empty.
     */
    public void beginChargeWithVerify(final NOrderInfo orderInfo, final String verifyCode,
                                      final String interceptClickValue, final String guardReportItems,
                                      final NetCallback<NOrderBeginChargeResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest.Builder builder = new NetRequest.Builder()
                        .path("dBeginCharge/index")
                        .param("oid", orderInfo.mOrderId);
                // Whole seconds from the millisecond clock; integer division drops the rest, so
                // 5999 ms becomes 5.
                builder.param("time", String.valueOf(SystemProperty.currentTimeMillis() / 1000));
                builder.param("price_driver", 1);
                builder.param("new_price_conf", 1);
                builder.param("intercept_status", 2)
                        .threadType(threadType);
                // Each optional value is sent only when non-empty, so null and "" both leave the
                // param out.
                if (!TextUtil.isEmpty(verifyCode)) {
                    builder.param("verify_code", verifyCode);
                }
                if (!TextUtil.isEmpty(interceptClickValue)) {
                    builder.param("intercept_click_value", interceptClickValue);
                }
                if (!TextUtil.isEmpty(guardReportItems)) {
                    builder.param("guard_report_items", guardReportItems);
                }
                NetRequest request = builder.build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * Sends no params; the path alone selects the query.
     */
    public void getRunningOrder(final NetCallback<NRunningOrderResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dGetRunningOrder/index")
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * Sends orderId as oid to dGetVirtualPhone/index.
     */
    public void getVirtualPhone(final String orderId, final NetCallback<NGetVirtualPhoneResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dGetVirtualPhone/index")
                        .param("oid", orderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }

    /**
     * Sends orderId as oid to dEndCharge/index.
     */
    public void endCharge(final String orderId, final NetCallback<NOrderEndChargeResponse> callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetRequest request = new NetRequest.Builder()
                        .path("dEndCharge/index")
                        .param("oid", orderId)
                        .threadType(threadType)
                        .build();
                NetClient.getInstance().sendRequest(request, callback);
            }
        });
    }
}
