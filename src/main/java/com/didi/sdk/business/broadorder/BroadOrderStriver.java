/*
 * Drives one attempt to grab a broadcast order: strive stores the order and listener, sends the
 * strive request, and routes its answer through StriveResponseCallback into the same result
 * handling that QueryStatusCallback applies to status queries. An error, an unparseable body or a
 * WAIT code schedules a status query on ThreadUtil after 3000 ms, and that query's answer runs the
 * same handling, so polling repeats until a final code arrives or stop is called. The serving flag
 * gates every callback; stop clears it, drops the listener, unposts any pending query and cancels
 * both in-flight requests. StriveOrderCallback forwards each outcome to a BroadOrderCache.
 */
package com.didi.sdk.business.broadorder;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PushTokenManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.didi.sdk.business.broadorder.model.TapInfo;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.ThreadUtil;

public class BroadOrderStriver {

    private static final String logPrefix = "BroadOrderStriver -> ";

    /**
     * Two separate callback objects; StriveResponseCallback also builds its own
     * QueryStatusCallback, so the parsed strive result and the parsed query result are kept in
     * different result fields.
     */
    private final StriveResponseCallback responseCallback = new StriveResponseCallback();
    private final QueryStatusCallback statusCallback = new QueryStatusCallback();

    protected BroadOrder order;
    protected boolean serving;
    protected long startTime;

    private StriveCallback callback;

    /**
     * Request handles are kept only so stop can cancel them; null means nothing to cancel.
     */
    private Object striveHandle;
    private Object queryHandle;

    /**
     * Posted by scheduleQuery; does nothing until strive has set an order, and each run replaces
     * queryHandle with the newest query.
     */
    private final Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            if (order != null) {
                log(logPrefix + "doQueryStriveStatus");
                queryHandle = OrderRequester.Request.startStatusQuery(order, statusCallback);
            }
        }
    };

    /**
     * Incremented on every scheduled query and used here only in the log line; strive does not
     * reset it.
     */
    protected int retryCount = 0;

    public BroadOrderStriver() {
    }

    /**
     * 开始抢单
     *
     * @param order     待抢订单
     * @param tapInfo   抢单信息
     * @param callback  抢单回调监听
     */
    public void strive(BroadOrder order, TapInfo tapInfo,
            StriveCallback callback) {
        // These fields are set before the request goes out, because a response handled while
        // serving is false is ignored and one without a callback notifies no one.
        this.order = order;
        this.callback = callback;
        serving = true;
        resetStartTime();

        striveHandle = startStrive(order, tapInfo, responseCallback);

        PushTokenManager.getInstance().setOrderId(order.mOid);
    }

    /**
     * 真正请求抢单的地方，子类可覆写以调用不同的请求api
     *
     * @param order 待抢订单
     * @param tapInfo 手势结果
     * @param responseCallback 请求回调监听
     */
    protected Object startStrive(BroadOrder order, TapInfo tapInfo,
            StriveResponseCallback responseCallback) {
        // The returned handle becomes striveHandle, so an override must return a value
        // OrderRequester.Request.cancel accepts, or null to skip cancellation.
        return OrderRequester.requestStrive(order, tapInfo, responseCallback);
    }

    /**
     * 停止抢单
     */
    public void stop() {
        // A second call, or a call before strive, does nothing; clearing callback means a response
        // that still slips through notifies no listener.
        if (serving) {
            serving = false;
            callback = null;
            // The queued query is removed before the requests are cancelled, so a posted task
            // cannot start a new query after stop.
            ThreadUtil.removeCallbacks(queryTask);
            if (striveHandle != null) {
                OrderRequester.Request.cancel(striveHandle);
                striveHandle = null;
            }
            if (queryHandle != null) {
                OrderRequester.Request.cancel(queryHandle);
                queryHandle = null;
            }
        }
    }

    public boolean isServing(){
        return serving;
    }

    private void scheduleQuery(long delayed) {
        retryCount++;
        log(logPrefix + "queryOrderStriveStatus retry count: " + retryCount);
        // A zero or negative delay runs the query at once; every caller in this class passes 3000.
        if (delayed <= 0) {
            ThreadUtil.postDelayed(queryTask, 0L);
        } else {
            ThreadUtil.postDelayed(queryTask, delayed);
        }
    }

    /**
     * Set at strive and again when the strive response says WAIT; isValid does not read it.
     */
    private void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    // No time check is applied; always valid.
    private boolean isValid() {

        boolean timeOutFlag = false;

        return !timeOutFlag;
    }

    /**
     * Called only for STRIVED_ORDER, just before onOrderStrived, so the listener receives the
     * result with the order being striven attached; subclasses may override.
     */
    protected void bindOrder(BroadOrderStriveResult result) {
        result.setOrder(order);
    }

    /**
     * 抢单接口请求的回调
     */
    protected class StriveResponseCallback implements NetRequestCallback<String> {

        private final QueryStatusCallback statusCallback = new QueryStatusCallback();

        @Override
        public void onReceiveError(String request, BaseNetResponse baseNetResponse) {
            statusCallback.onReceiveError(request, baseNetResponse);
        }

        @Override
        public void onReceiveResponse(String request, String response) {
            // Delegation must come first so result holds the parsed response before the WAIT
            // check.
            statusCallback.onReceiveResponse(request, response);
            if (statusCallback.result != null
                    && statusCallback.result.getStriveOrderResultCode() ==
                    StriveOrderResultCode.WAIT) {
                resetStartTime();
            }
        }
    }

    private class QueryStatusCallback implements NetRequestCallback<String> {

        protected BroadOrderStriveResult result;

        @Override
        public void onReceiveError(String request, BaseNetResponse baseNetResponse) {
            // While serving, a failed request is treated like WAIT and retried in 3000 ms; after
            // stop it is dropped.
            if (serving) {
                log(logPrefix + getClass().getSimpleName() + " onReceiveError -> queryOrderStriveStatus");
                scheduleQuery(3000L);
            }
        }

        @Override
        public void onReceiveResponse(String s, String response) {
            if (!serving) {
                log(logPrefix + getClass().getSimpleName() + " onReceiveResponse ignore. (no serving)");
                return;
            }
            // A fresh answer makes any queued query redundant, so it is removed and only a
            // follow-up scheduled below, if any, will run.
            ThreadUtil.removeCallbacks(queryTask);
            result = BroadOrderStriveResult.parse(response);
            if (result == null) {
                log(logPrefix + getClass().getSimpleName() + " onReceiveResponse ignore. (empty result)");
                scheduleQuery(3000L);
                return;
            }

            // Responses without an order id get the id of the order being striven, so listeners
            // always see one.
            if (TextUtil.isEmpty(result.getOrderID())) {
                result.setOrderID(order.mOid);
            }

            StriveOrderResultCode resultCode = result.getStriveOrderResultCode();

            // SUCCESS, STRIVED_ORDER, ORDER_CANCEL and other codes notify the listener and
            // schedule nothing further; only WAIT keeps polling. Example: answers WAIT, WAIT,
            // SUCCESS schedule two queries 3000 ms apart, raise retryCount by 2, then call
            // onStriveSucceed.
            if (resultCode == StriveOrderResultCode.SUCCESS) {
                if (callback != null) {
                    callback.onStriveSucceed(result);
                }
            } else if (resultCode == StriveOrderResultCode.STRIVED_ORDER) {
                bindOrder(result);
                if (callback != null) {
                    callback.onOrderStrived(result);
                }
            } else if (resultCode == StriveOrderResultCode.ORDER_CANCEL) {
                if (callback != null) {
                    callback.onOrderCanceled(result);
                }
            } else if (resultCode == StriveOrderResultCode.WAIT) {
                scheduleQuery(3000L);
            } else {
                if (callback != null) {
                    callback.onGetOtherStriveResult(result);
                }
            }
        }
    }

    private static void log(String msg) {
        LogService.getInstance().debug(msg);
    }

    /**
     * Callback of strive.
     */
    public interface StriveCallback {

        void onStriveSucceed(BroadOrderStriveResult result);

        void onOrderStrived(BroadOrderStriveResult result);

        void onOrderCanceled(BroadOrderStriveResult result);

        void onGetOtherStriveResult(BroadOrderStriveResult result);

    }

    /**
     * Maps each outcome onto a BroadOrderCache post method, logging the event first.
     */
    public static class StriveOrderCallback implements StriveCallback {

        private static final String logPrefix = "StriveOrderCallback -> ";

        protected BroadOrderCache delegate;

        public StriveOrderCallback(BroadOrderCache delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStriveSucceed(BroadOrderStriveResult result) {
            log(logPrefix + "onStriveSucceed");
            delegate.postStriveSucceed(result);
        }

        @Override
        public void onOrderStrived(BroadOrderStriveResult result) {
            log(logPrefix + "onOrderStrived");
            delegate.postStrived(result);
        }

        @Override
        public void onOrderCanceled(BroadOrderStriveResult result) {
            log(logPrefix + "onOrderCanceled");
            delegate.postCancelFromApi(result);
        }

        @Override
        public void onGetOtherStriveResult(BroadOrderStriveResult result) {
            log(logPrefix + "onGetOtherStriveResult");
            // Any result code outside the three known ones is reported to the cache as a
            // cancellation through postCancelFromApi.
            onOrderCanceled(result);
        }
    }

}
