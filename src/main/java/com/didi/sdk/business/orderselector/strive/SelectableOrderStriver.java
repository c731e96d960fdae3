/*
 * Drives one grab attempt for a selectable order. start sends the grab request, and its response
 * or a later status query decides which GrabCallback method the listener receives. A WAIT result
 * or a network error schedules another status query three seconds later through ThreadUtil, and
 * every query response passes through the same handler. Polling therefore continues until a final
 * code arrives or stop is called. The serving flag gates all response handling; stop clears it,
 * drops the listener, removes any pending query and cancels both outstanding requests.
 */
package com.didi.sdk.business.orderselector.strive;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PushTokenManager;
import com.didi.sdk.business.broadorder.OrderRequester;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.didi.sdk.business.orderselector.constants.ErrorCode;
import com.didi.sdk.business.orderselector.constants.OperationType;
import com.didi.sdk.business.orderselector.constants.RequestScene;
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel;
import com.didi.sdk.business.orderselector.model.RequestEnv;
import com.didi.sdk.business.orderselector.model.SelectableOrderGrabResult;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.tools.utils.TextUtil;
import com.didi.sdk.tools.utils.ThreadUtil;

@SuppressWarnings("WeakerAccess")
public class SelectableOrderStriver {

    private static final String LOG_PREFIX = "SelectableOrderStriver -> ";

    /**
     * Handles the answer to the initial grab. It owns its own StriveResponseHandler, separate from
     * the one below that handles status-query answers, so each keeps its own grabResult.
     */
    private final StriveResponseCallback callback = new StriveResponseCallback();
    private final StriveResponseHandler responseHandler = new StriveResponseHandler();
    // 本次抢单请求的引用
    private Object grabRequest;
    // 抢单状态查询请求的引用
    private Object striveRequest;

    /**
     * Counts scheduled status queries for logging. start does not reset it, so it keeps growing
     * across attempts made on the same instance.
     */
    protected int retryCount = 0;

    protected boolean serving;

    protected BroadOrder broadOrder;

    private GrabCallback listener;

    /**
     * Wall-clock milliseconds of the latest start, or of the time the initial grab request
     * answered WAIT.
     */
    protected long striveStartTime;

    /**
     * Posted by scheduleStatusQuery. It keeps the query handle so stop can cancel it, and the
     * query's answer goes to responseHandler, which may post this runnable again.
     */
    private final Runnable statusQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (broadOrder != null) {
                LogService.getInstance().info(LOG_PREFIX + "doQueryStriveStatus");
                striveRequest = OrderRequester.queryStriveStatus(broadOrder, responseHandler);
            }
        }
    };

    public interface GrabCallback {
        void onGrabSuccess(SelectableOrderGrabResult result);

        void onAlreadyStrived(SelectableOrderGrabResult result);

        void onGrabCancelled(SelectableOrderGrabResult result);

        void onGrabFailed(SelectableOrderGrabResult result);

        void onGrabDisallowed(RequestEnv requestEnv, SelectableOrderGrabResult.Data data);

        void onStartOffIntercept(RequestEnv requestEnv, OnlineStateServiceProvider.SetOnlineStatusResponse onlineStatusResponse);
    }

    @SuppressWarnings("WeakerAccess")
    protected class StriveResponseCallback implements NetRequestCallback<String> {

        private final StriveResponseHandler responseHandler;

        protected StriveResponseCallback() {
            responseHandler = new StriveResponseHandler();
        }

        @Override
        public void onReceiveError(final String requestId, final BaseNetResponse apolloBaseResult) {
            responseHandler.onReceiveError(requestId, apolloBaseResult);
        }

        @Override
        public void onReceiveResponse(final String requestID, final String responseData) {
            responseHandler.onReceiveResponse(requestID, responseData);
            // Only a WAIT answer to the first grab resets the start time. By this point the inner
            // handler has already scheduled the follow-up query.
            if (responseHandler.grabResult != null
                    && StriveOrderResultCode.WAIT == responseHandler.grabResult.resultCode) {
                recordStartTime();
            }
        }
    }

    public void start(BroadOrder broadOrder, OrderSelectorCheatModel cheatModel, SelectableOrderRequester orderRequester, GrabCallback listener) {
        this.broadOrder = broadOrder;
        this.listener = listener;
        this.serving = true;
        recordStartTime();
        // The request handle is kept so that stop can cancel a grab that is still in flight.
        grabRequest = orderRequester.requestGrab(broadOrder.mOid, broadOrder.mPushToken, cheatModel, broadOrder.isGrabFromDmcMsg, callback);
        PushTokenManager.getInstance().setOrderId(broadOrder.mOid);
    }

    public void stop() {
        if (serving) {
            serving = false;
            listener = null;
            // The queued runnable is removed first, so a delayed status query cannot start after
            // stop has returned.
            ThreadUtil.removeCallbacks(statusQueryRunnable);
            if (grabRequest != null) {
                OrderRequester.cancel(grabRequest);
                grabRequest = null;
            }
            if (striveRequest != null) {
                OrderRequester.cancel(striveRequest);
                striveRequest = null;
            }
        }
    }

    public boolean isServing() {
        return serving;
    }

    private void scheduleStatusQuery(long delayMillis) {
        retryCount++;
        LogService.getInstance().info(LOG_PREFIX + "queryOrderStriveStatus retry count: " + retryCount);
        // Both branches post the runnable. Any delay of zero or less, for example -5, is posted
        // with no delay.
        if (delayMillis <= 0) {
            ThreadUtil.runDelayed(statusQueryRunnable, 0);
        } else {
            ThreadUtil.runDelayed(statusQueryRunnable, delayMillis);
        }
    }

    private void recordStartTime() {
        striveStartTime = System.currentTimeMillis();
    }

    private class StriveResponseHandler implements NetRequestCallback<String> {

        protected SelectableOrderGrabResult grabResult;

        @Override
        public void onReceiveError(String requestID, BaseNetResponse apolloBaseResult) {
            // Errors that arrive after stop are dropped. Otherwise the grab outcome is unknown, so
            // the status is polled again after 3000 ms.
            if (serving) {
                LogService.getInstance().info(LOG_PREFIX + getClass().getSimpleName() + " onReceiveError -> queryOrderStriveStatus");
                scheduleStatusQuery(3000);
            }
        }

        @Override
        public void onReceiveResponse(String requestID, String responseData) {
            if (!serving) {
                LogService.getInstance().info(LOG_PREFIX + getClass().getSimpleName() + " onReceiveResponse ignore. (no serving)");
                return;
            }
            // Any query still queued is cancelled, because this answer replaces it. A WAIT result
            // below schedules a fresh query.
            ThreadUtil.removeCallbacks(statusQueryRunnable);
            grabResult = SelectableOrderGrabResult.parseFromStriveRequest(responseData);
            // When the answer carries no order id, the id of the order passed to start is used.
            if (TextUtil.isEmpty(grabResult.getOrderID())) {
                grabResult.setOrderID(broadOrder.mOid);
            }
            StriveOrderResultCode resultCode = grabResult.getStriveOrderResultCode();
            if (resultCode == StriveOrderResultCode.SUCCESS) {
                // After a successful grab, the push token stored for this order is removed.
                PushTokenManager.getInstance().remove(grabResult.getOrderID());
                if (listener != null) {
                    listener.onGrabSuccess(grabResult);
                }
            } else if (resultCode == StriveOrderResultCode.STRIVED_ORDER) {
                if (listener != null) {
                    listener.onAlreadyStrived(grabResult);
                }
            } else if (resultCode == StriveOrderResultCode.ORDER_CANCEL) {
                if (listener != null) {
                    listener.onGrabCancelled(grabResult);
                }
            } else if (resultCode == StriveOrderResultCode.WAIT) {
                scheduleStatusQuery(3000);
            } else {
                int errno = grabResult.errno;
                SelectableOrderGrabResult.Data data = grabResult.getData();
                // Both special cases below report the same environment: a manual refresh paired
                // with a grab operation.
                RequestEnv requestEnv = new RequestEnv(RequestScene.REFRESH_MANUAL, OperationType.GRAB_ORDER);
                if (errno == ErrorCode.DISALLOW.getCode() && data != null) {
                    if (listener != null) {
                        listener.onGrabDisallowed(requestEnv, data);
                    }
                } else if (errno == ErrorCode.START_OFF_INTERCEPT.getCode() && data != null &&
                        data.getOnlineStatusResponse() != null) {
                    if (listener != null) {
                        listener.onStartOffIntercept(requestEnv, data.getOnlineStatusResponse());
                    }
                } else {
                    if (listener != null) {
                        listener.onGrabFailed(grabResult);
                    }
                }
            }
        }

    }

}
