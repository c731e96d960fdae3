/*
 * Sends a refuse request for a broadcast order and reports its outcome to a listener. If that
 * request fails or returns nothing, it polls the order's strive status every 3 seconds until a
 * final result arrives. refuse() stores the order and listener, sets serving, issues the request
 * through OrderRequester.Request and gives the order id to PushTokenManager. Each inner callback
 * method checks serving first, so once release() has cleared it, late replies are dropped.
 * release() also cancels both request handles. All retries post one shared Runnable through
 * ThreadUtil, and every non-null reply removes a pending post before acting.
 */
package com.didi.sdk.business.broadorder;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PushTokenManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderRefuseResponse;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.tools.utils.StringUtils;

public class BroadOrderRefuser {

    private static final String LOG_TAG = "BroadOrderRefuser -> ";
    /**
     * One delay serves every retry path. A refuse error, a null refuse reply, a query error, an
     * unparsable status or a WAIT code each repost the status query 3000 ms later.
     */
    private static final long RETRY_INTERVAL_MILLIS = 3000L;

    /**
     * Holds true from refuse() until release(). The callbacks read it to decide whether a reply
     * still matters.
     */
    private boolean  serving;
    private BroadOrder order;
    /**
     * These are the handles returned by OrderRequester.Request, kept so that release() can pass
     * them to cancel.
     */
    private Object refuseRequest, striveQueryHandle;
    private RefuseOrderListener listener;

    private final RefuseResponseCallback refuseCallback = new RefuseResponseCallback();
    private final StriveStatusCallback striveCallback = new StriveStatusCallback();

    /**
     * Because this is a single instance, removeCallbacks(retryRunnable) clears a pending retry no
     * matter which path posted it. It reads order when it runs, so a null order skips the query.
     * Each run replaces striveQueryHandle with the newest query.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (order != null) {
                striveQueryHandle = OrderRequester.Request.startStatusQuery(order, striveCallback);
            }
        }
    };

    /**
     * Incremented on each scheduled query and used only in the log line.
     */
    private int retryCount = 0;

    public BroadOrderRefuser() {

    }

    /**
     * The order must be non-null because its mOid is read. serving is set before the request is
     * issued, so a callback that arrives at once is not ignored.
     */
    public void refuse(final BroadOrder order, final boolean isTakeRefuse, final RefuseOrderListener listener) {
        this.order = order;
        this.listener = listener;

        serving = true;
        refuseRequest = OrderRequester.Request.refuse(order, isTakeRefuse, refuseCallback);
        PushTokenManager.getInstance().setOrderId(order.mOid);
    }

    /**
     * A second call does nothing, since serving is already false by then.
     */
    public void release() {
        if (serving) {
            serving = false;

            this.listener = null;

            if (refuseRequest != null) {
                OrderRequester.Request.cancel(refuseRequest);
                refuseRequest = null;
            }

            if (striveQueryHandle != null) {
                OrderRequester.Request.cancel(striveQueryHandle);
                striveQueryHandle = null;
            }
        }
    }

    /**
     * A delay of zero or less is posted as 0L. For example, scheduleQuery(3000) logs the next
     * count and then posts retryRunnable 3000 ms ahead.
     */
    private void scheduleQuery(long delay) {
        ++retryCount;
        log(LOG_TAG + "queryOrderStriveStatus retry count: " + retryCount);

        if (delay <= 0) {
            ThreadUtil.postDelayed(retryRunnable, 0L);
        } else {
            ThreadUtil.postDelayed(retryRunnable, delay);
        }
    }

    private boolean canQuery() {
        return true;
    }

    private static void log(String info) {
        LogService.getInstance().info(info);
    }

    /**
     * Errors and null replies fall back to status polling instead of being reported as a failure.
     * Any non-null reply is final: errno 0 goes to onRefuseSucceed and any other errno goes to
     * onRefuseFailed.
     */
    private class RefuseResponseCallback implements NetRequestCallback<BroadOrderRefuseResponse> {

        @Override
        public void onReceiveError(String s, BaseNetResponse baseNetResponse) {
            if (serving) {
                log(LOG_TAG + " onReceiveError -> queryOrderStriveStatus");
                scheduleQuery(RETRY_INTERVAL_MILLIS);
            }
        }

        @Override
        public void onReceiveResponse(String s, BroadOrderRefuseResponse response) {
            if (!serving) {
                log(LOG_TAG + " onReceive refuse Response ignored. (no serving)");
                return;
            }

            if (null == response) {
                log(LOG_TAG + " onReceive refuse Response ignored. (empty result)");
                scheduleQuery(RETRY_INTERVAL_MILLIS);
                return;
            }

            // A retry posted by an earlier error may still be pending; this stops it, so no extra
            // status query fires after the final answer.
            ThreadUtil.removeCallbacks(retryRunnable);
            // The oid sent by the server is replaced with the local order id, or with null once
            // the order is gone.
            response.oid = order != null ? order.mOid : null;
            if (response.errno == 0) {
                listener.onRefuseSucceed(response);
            } else {
                listener.onRefuseFailed(response);
            }
        }
    }

    /**
     * Receives the raw status-query string and turns it into a BroadOrderStriveResult with parse.
     * A null parse schedules another query.
     */
    private class StriveStatusCallback implements NetRequestCallback<String> {

        /**
         * Replaced on every reply, including with null when the parse fails.
         */
        BroadOrderStriveResult lastResult;

        @Override
        public void onReceiveError(String command, BaseNetResponse response) {
            if (serving) {
                log(LOG_TAG + getClass().getSimpleName() + " onReceiveError -> queryOrderStriveStatus");
                scheduleQuery(RETRY_INTERVAL_MILLIS);
            }
        }

        @Override
        public void onReceiveResponse(String command, String response) {
            if (!serving) {
                log(LOG_TAG + getClass().getSimpleName() + " onReceiveResponse ignore. (no serving)");
                return;
            }

            ThreadUtil.removeCallbacks(retryRunnable);
            lastResult = BroadOrderStriveResult.parse(response);

            if (lastResult == null) {
                log(LOG_TAG + getClass().getSimpleName() + " onReceiveResponse ignore. (empty result)");
                scheduleQuery(RETRY_INTERVAL_MILLIS);
                return;
            }

            // When the server leaves the order id empty, the stored order's mOid is filled in, so
            // listeners always receive an id.
            if (StringUtils.isEmpty(lastResult.getOrderID())) {
                lastResult.setOrderID(order.mOid);
            }

            // SUCCESS, STRIVED_ORDER and ORDER_CANCEL each go to their own listener method and end
            // polling. WAIT schedules another query 3 s later without telling the listener. Any
            // other code goes to onGetOtherStriveResult.
            StriveOrderResultCode resultCode = lastResult.getStriveOrderResultCode();
            if (resultCode == StriveOrderResultCode.SUCCESS) {
                if (listener != null) {
                    listener.onStriveSucceed(lastResult);
                }
            } else if (resultCode == StriveOrderResultCode.STRIVED_ORDER) {
                if (listener != null) {
                    listener.onOrderStrived(lastResult);
                }
            } else if (resultCode == StriveOrderResultCode.ORDER_CANCEL) {
                if (listener != null) {
                    listener.onOrderCanceled(lastResult);
                }
            } else if (resultCode == StriveOrderResultCode.WAIT) {
                scheduleQuery(RETRY_INTERVAL_MILLIS);
            } else {
                if (null != listener) {
                    listener.onGetOtherStriveResult(lastResult);
                }
            }
        }
    }

    /**
     * Logs each event and then forwards it. Refuse outcomes go to the inherited delegate's
     * postRefuseSucceed or postRefuseFailed, and strive outcomes go to the superclass handlers.
     */
    public static class RefuseOrderCallback extends BroadOrderStriver.StriveOrderCallback
            implements RefuseOrderListener {
        private static final String LOG_TAG = "RefuseOrderCallback -> ";

        public RefuseOrderCallback(BroadOrderCache broadOrderCache) {
            super(broadOrderCache);
        }

        @Override
        public void onRefuseSucceed(BroadOrderRefuseResponse response) {
            log(LOG_TAG + "onRefuseSucceed");
            delegate.postRefuseSucceed(response);
        }

        @Override
        public void onRefuseFailed(BroadOrderRefuseResponse response) {
            log(LOG_TAG + "onRefuseFailed");
            delegate.postRefuseFailed(response);
        }

        @Override
        public void onStriveSucceed(BroadOrderStriveResult result) {
            log(LOG_TAG + "onStriveSucceed");
            super.onStriveSucceed(result);
        }

        @Override
        public void onOrderStrived(BroadOrderStriveResult result) {
            log(LOG_TAG + "onOrderStrived");
            super.onOrderStrived(result);
        }

        @Override
        public void onOrderCanceled(BroadOrderStriveResult result) {
            log(LOG_TAG + "onOrderCanceled");
            super.onOrderCanceled(result);
        }

        @Override
        public void onGetOtherStriveResult(BroadOrderStriveResult result) {
            log(LOG_TAG + "onGetOtherStriveResult");
            super.onGetOtherStriveResult(result);
        }
    }

    /**
     * Adds the two refuse outcomes to the strive-status events inherited from
     * BroadOrderStriver.StriveCallback.
     */
    public interface RefuseOrderListener extends BroadOrderStriver.StriveCallback {

        public void onRefuseSucceed(BroadOrderRefuseResponse refuseResp);

        public void onRefuseFailed(BroadOrderRefuseResponse refuseResp);
    }
}
