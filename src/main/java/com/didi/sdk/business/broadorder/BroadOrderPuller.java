/*
 * Drives one broadcast order from its pull request to a final outcome and reports back through
 * Callback. handleBroadOrderReceived starts the pull request, and PullOrderCallback maps its errno
 * to an action: dispatch the order, poll the strive status, or switch to an offline scene.
 * StriveStatusTask and QueryStriveStatusCallback then re-post themselves every 3 seconds while the
 * server answers 15011 or the request fails. Every callback and task first checks the shared
 * BroadOrderCache, so the cycle stops once the cache is empty or holds a strive result. cancel()
 * is the only path that also drops the queued tasks.
 */
package com.didi.sdk.business.broadorder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderPullResponse;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.tools.NotificationHelper;
import com.didi.sdk.business.api.AppStateService;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.tools.utils.StringUtils;

class BroadOrderPuller {

    /**
     * Prefixed to every log message so lines from this class can be grouped.
     */
    private static final String LOG_TAG = "BroadOrderPuller -> ";

    // 拉单请求结果处理回调
    private final PullOrderCallback pullCallback = new PullOrderCallback();
    // “一抢到底” 抢单状态查询任务
    private final StriveStatusTask statusTask = new StriveStatusTask();
    // 空任务，按订单类型延时投递
    private final Runnable noopTask = BroadOrderPuller::noop;

    // 当前拉单请求
    private Object pullRequest;
    // 当前“一抢到底” 抢单状态查询请求
    private Object striveStatusRequest;

    /**
     * Shared with the owner: a null order or a stored strive result makes every pending step of
     * this puller stop.
     */
    private final BroadOrderCache orderCache;
    private final Callback callback;

    BroadOrderPuller(BroadOrderCache orderCache, Callback callback) {
        this.orderCache = orderCache;
        this.callback = callback;
    }

    /**
     * 开始处理新的欲拉取订单
     *
     * @param order 拉单请求信息
     */
    void handleBroadOrderReceived(BroadOrder order) {
        log(LOG_TAG + "handleBroadOrderReceived -> start pull order " + order.mOid);
        // The handle is kept so cancelRequests can abort it, and hasPendingRequest reports true
        // until then.
        pullRequest = OrderRequester.Request.start(order, pullCallback);
        if (order.isRealtime()) {
            // Realtime orders post the no-op after 15000 ms (15 s); other orders post it after
            // 60*60*1000 = 3,600,000 ms, which is one hour.
            ThreadUtil.postDelayed(noopTask, 15000L);
        } else {
            ThreadUtil.postDelayed(noopTask, 60 * 60 * 1000L);
        }
    }

    /**
     * 立即终止当前Puller的所有行为
     */
    void cancel() {
        // The queued tasks are removed before the requests are cancelled, so a waiting
        // StriveStatusTask cannot start a new status query afterwards.
        ThreadUtil.removeCallbacks(statusTask);
        ThreadUtil.removeCallbacks(noopTask);
        cancelRequests();
    }

    /**
     * 当前是否还有挂起的订单交互请求
     *
     * @return true: 当前还有未终止的拉单请求; false: 当前一个未终止的拉单请求都没有
     */
    boolean hasPendingRequest() {
        // The two handles are nulled only inside cancelRequests, so this stays true after a
        // response arrives until cancel() or a status task run clears them.
        return pullRequest != null || striveStatusRequest != null;
    }

    // 取消所有的还挂起的网络交互请求
    private void cancelRequests() {
        // Each handle is nulled after it is cancelled, so a second call is harmless.
        if (null != pullRequest) {
            OrderRequester.Request.cancel(pullRequest);
            pullRequest = null;
        }

        if (null != striveStatusRequest) {
            OrderRequester.Request.cancel(striveStatusRequest);
            striveStatusRequest = null;
        }
    }

    /**
     * True when the cache is empty or already holds a strive result; every network callback and
     * StriveStatusTask check this first and stop.
     */
    private boolean isOrderInvalid() {
        return orderCache.getOrder() == null || orderCache.hasStriveResult();
    }

    private static void log(String s) {
        LogService.getInstance().info(s);
    }

    private static void noop() {
        // intentionally does nothing
    }

    /**
     * How the puller reports its result to its owner; each method receives the puller so the owner
     * can tell which instance is reporting.
     */
    interface Callback {
        void onCancel();

        void onOrderPulled(BroadOrderPuller puller, BroadOrder order);

        void onStriveResult(BroadOrderPuller puller, BroadOrderStriveResult result);
    }

    // 拉单网络请求回调
    private class PullOrderCallback implements NetRequestCallback<BroadOrderPullResponse> {

        @Override
        public void onReceiveError(String command, BaseNetResponse errMsg) {
            // A failed pull on a still-valid order falls back to polling the strive status in 3
            // seconds, not to a repeated pull.
            if (isOrderInvalid()) {
                log(LOG_TAG + "PullOrderRequestCallback onReceiveError -> cancel queryStriveStatus. " +
                        "(empty order cache || there is broadorder result)");
                return;
            }

            ThreadUtil.postDelayed(statusTask, 3000L);
        }

        @Override
        public void onReceiveResponse(String command, BroadOrderPullResponse response) {
            if (isOrderInvalid()) {
                log(LOG_TAG + "PullOrderRequestCallback onReceiveResponse -> cancel handle. " +
                        "(empty order cache || there is broadorder result)");
                return;
            }

            // A null body is treated like an error, so it also leads to a status poll in 3
            // seconds.
            if (null != response) {
                handlePullResult(response);
            } else {
                ThreadUtil.postDelayed(statusTask, 3000L);
            }
        }

        private void handlePullResult(BroadOrderPullResponse response) {
            // For example, errno 15011 schedules StriveStatusTask, and from then on
            // QueryStriveStatusCallback keeps it going.
            switch (response.errno) {
                case 0:
                    // 拉单成功，分发订单
                    ThreadUtil.postDelayed(() -> dispatchOrder(response), 0L);
                    break;
                case 15011:
                    // 订单仍在“一抢到底”状态中，稍后查询抢单状态
                    ThreadUtil.postDelayed(statusTask, 3000L);
                    break;
                case 15100:
                    // 设置下线场景并弹出拦截页
                    FlavorBroadOrderManager.resolvePullOrderResponse(response);
                    ThreadUtil.postDelayed(() -> setOfflineStateAndShowDialog(response), 0L);
                    // 告知订单处理逻辑，当前拉单请求流程结束
                    callback.onStriveResult(BroadOrderPuller.this, null);
                    break;
                case 15101:
                    // 设置下线场景
                    ThreadUtil.postDelayed(() -> setOfflineState(response), 0L);
                    // 告知订单处理逻辑，当前拉单请求流程结束
                    callback.onStriveResult(BroadOrderPuller.this, null);
                    break;
                default:
                    // TODO 未知处理方式
                    log(LOG_TAG + "handlePullResult unknown err code: " + response.errno);
                    // Any other errno also ends the flow with a null result, so the owner is never
                    // left waiting.
                    callback.onStriveResult(BroadOrderPuller.this, null);
                    break;
            }
        }

        private void dispatchOrder(BroadOrderPullResponse response) {
            // The owner is notified only when refreshOrder returns true; on false the pulled order
            // is dropped without any callback.
            if (orderCache.refreshOrder(response.mBroadOrder)) {
                callback.onOrderPulled(BroadOrderPuller.this, response.mBroadOrder);
            }
        }

        // 设置下线场景（不弹拦截页）
        private static void setOfflineState(BroadOrderPullResponse response) {
            // Uses the "other" category-3 scene factory, unlike setOfflineStateAndShowDialog,
            // which uses createCategory3Scene and then shows the dialog.
            DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig
                    .createOtherCategory3Scene(response.mEndOffScene));
        }

        private void setOfflineStateAndShowDialog(BroadOrderPullResponse response) {
            DriverStateService.getInstance().requestScene(OnlineStateServiceProvider.SceneConfig
                    .createCategory3Scene(response.mEndOffScene));
            showInterceptPage(response);
        }

        private void showNoticeAboveAndroidO(BroadOrderPullResponse response) {
            // API level 26 is Android O; older systems return without any notice.
            if (Build.VERSION.SDK_INT < 26) {
                log(LOG_TAG + "cancel showNoticeAboveAndroidO. (low sys version)");
                return;
            }

            // 1. 兜底判断订单是否还有效
            if (null == orderCache.getOrder()) {
                log(LOG_TAG + "cancel showNoticeAboveAndroidO. (empty order cache)");
                return;
            }

            // 当app在后台时，弹出系统通知。
            Context context = ContextProviderService.getInstance().getContext();
            // Each of these guards returns early: app in the foreground, app able to resume from
            // the background, or empty TTS text.
            if (AppStateService.getInstance().isAppForeground()) { // app在前台，是正常情况
                log(LOG_TAG + "cancel showNoticeAboveAndroidO. (app run on foreground)");
                return;
            }

            if (AppStateService.getInstance().canResumeFromBackground(context)) {
                log(LOG_TAG + "cancel showNoticeAboveAndroidO. (can resume app from background)");
                return;
            }

            final BroadOrder order = orderCache.getOrder();
            String ttsMsg = order.mPlayTxt;
            if (StringUtils.isEmpty((CharSequence) ttsMsg)) {
                // 为空不进行语音播理
                log(LOG_TAG + "cancel showNoticeAboveAndroidO. (empty tts msg)");
                return;
            }

            // Speech depends on the order's needSpeak flag, but the notification below is sent
            // whenever the TTS text is non-empty.
            if (order.needSpeak()) {
                // 播放语音
                PendingRequestManager.getInstance().speak(ttsMsg, 3);
            }
            // 弹出通知
            sendNotification(ttsMsg);
        }

        private void sendNotification(String ttsMsg) {
            // The message is built from the TTS text and the app name by filling in the
            // push_notification_bg_notice format string.
            String noticeMsg = ContextProviderService.getInstance().getContext().getString(R.string.push_notification_bg_notice,
                    ttsMsg, AppConfigProvider.getInstance().getAppName());
            Intent intent = new Intent("android.intent.action.notify")
                    .addCategory("android.intent.category.notify")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            NotificationHelper.NotificationConfig params = new NotificationHelper.NotificationConfig(
                    noticeMsg,
                    true,
                    0,
                    1,
                    intent
            );

            // The id is the current time cast to int, so notifications posted at different moments
            // get different ids instead of replacing each other.
            NotificationHelper.notify((int) System.currentTimeMillis(),
                    NotificationHelper.build(params));
        }

        private void showInterceptPage(BroadOrderPullResponse response) {
            if (response.mInterceptPageInfo == null) {
                Resources r = ContextProviderService.getInstance().getContext().getResources();
                // An empty errmsg falls back to the default end-off text.
                String msg = TextUtils.isEmpty(response.errmsg) ? r.getString(R.string.driver_sdk_end_off_default_content) : response.errmsg;
                response.mInterceptPageInfo = new DialogServiceProvider.DialogInfo.Builder()
                        .setTitle(r.getString(R.string.driver_sdk_end_off_notice))
                        .setMessage(msg)
                        .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                                .setText(r.getString(R.string.i_know))
                                .setHighlight(true)
                                .setType(2)
                                .build()
                        )
                        .build();
            }
            DialogManager.getInstance().show(ContextProviderService.getInstance().getTopActivity(), response.mInterceptPageInfo);
        }

    }

    // 抢单结果查询回调（“一抢到底”）
    private class QueryStriveStatusCallback implements NetRequestCallback<String> {

        @Override
        public void onReceiveError(String s, BaseNetResponse baseNetResponse) {
            if (isOrderInvalid()) {
                log(LOG_TAG + "QueryStriveStatusCallback onReceiveError -> cancel queryStriveStatus. " +
                        "(empty order cache || there is broadorder result)");
                return;
            }

            ThreadUtil.postDelayed(statusTask, 3000L);
        }

        @Override
        public void onReceiveResponse(String s, String respStr) {
            if (isOrderInvalid()) {
                log(LOG_TAG + "cancel handle QueryStriveStatusCallback response. " +
                        "(empty order cache || there is broadorder result)");
                return;
            }

            log(LOG_TAG + "QueryStriveStatusCallback onReceiveResponse");
            // The response string is parsed as is, and the switch reads result.errno with no null
            // check on the result.
            BroadOrderStriveResult result = BroadOrderStriveResult.parse(respStr);
            switch (result.errno) {
                case 0:
                    // Success reports the order already in the cache, because this response has no
                    // order of its own.
                    callback.onOrderPulled(BroadOrderPuller.this, orderCache.getOrder());
                    break;
                case 15011:
                    // 订单仍在抢单中，继续“一抢到底”动作
                    ThreadUtil.postDelayed(statusTask, 3000L);
                    break;
                default:
                    // Any other errno is handed to the owner with the parsed result as the final
                    // outcome.
                    callback.onStriveResult(BroadOrderPuller.this, result);
                    break;
            }
        }

    }

    // 抢单结果查询任务（“一抢到底”）
    private class StriveStatusTask implements Runnable {

        /**
         * One callback instance is reused by every status query of this puller.
         */
        private final QueryStriveStatusCallback queryCallback = new QueryStriveStatusCallback();

        @Override
        public void run() {
            // 兜底避免错误处理任务，在外部已经关闭puller后继续执行
            if (isOrderInvalid()) {
                log(LOG_TAG + "cancel queryStriveStatus. (empty order cache || there is broadorder result)");
                return;
            }

            log(LOG_TAG + "StriveStatusTask run");
            // Any pull or status request still in flight is cancelled first, so at most one
            // request is active and its handle is not overwritten while still live.
            cancelRequests();

            BroadOrder order = orderCache.getOrder();
            striveStatusRequest = OrderRequester.Request.startStatusQuery(order, queryCallback);
            // Only realtime orders re-post the 15-second no-op here; other orders keep the
            // one-hour one from handleBroadOrderReceived.
            if (order.isRealtime()) {
                ThreadUtil.postDelayed(noopTask, 15000L);
            }
        }

    }

}
