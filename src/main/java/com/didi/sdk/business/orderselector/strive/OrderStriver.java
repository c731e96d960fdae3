/*
 * Runs one order grab at a time and turns each of its outcomes into a Listener event. start checks
 * the shared BroadOrderCache for an order already being grabbed, then checks the network. It then
 * records the order both in currentOrder and in the cache before the base class sends the request.
 * Outcomes arrive on two paths: StriveCallback from the base class, and the cache's LiveData
 * streams registered by observeLiveData. Each path forwards to the listener and then calls
 * recordStartTime, which stops the base class, detaches the observers, clears currentOrder and
 * clears the cache, so observeLiveData must be called again before the next grab if LiveData
 * results are wanted.
 */
package com.didi.sdk.business.orderselector.strive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.broadorder.BroadOrderCache;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.orderselector.model.OrderSelectorCheatModel;
import com.didi.sdk.business.orderselector.model.RequestEnv;
import com.didi.sdk.business.orderselector.model.SelectableOrderGrabResult;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.didi.sdk.util.NetworkUtils;

/**
 * 抢单器，主要处理：抢单成功、抢单失败、订单被抢（获取别人抢单结果）、
 * 订单取消（乘客取消等）， 会转换为订单对应类型的事件进行通知
 */
public class OrderStriver extends SelectableOrderStriver {

    /**
     * Prefix for log lines from the outer class; StriveCallback logs under its own prefix.
     */
    private static final String TAG = "OrderSelectorStriver -> ";

    /**
     * Cache taken from the BroadOrderManager singleton; a non-null order in it marks a grab in
     * progress, and it also supplies the five LiveData streams observed below.
     */
    private final BroadOrderCache broadOrderHelper;
    private final SelectableOrderStriver.GrabCallback grabCallback;

    /**
     * Receives every outcome; set once in the constructor and never replaced.
     */
    private final Listener listener2;
    /**
     * Order of the grab in progress, or null when none is running; most result handlers drop
     * results while it is null.
     */
    private BroadOrder currentOrder;
    /**
     * Owner the LiveData observers are bound to; null when no observers are registered.
     */
    @Nullable private LifecycleOwner lifecycleOwner;

    public OrderStriver(@NonNull Listener listener) {
        super();
        broadOrderHelper = BroadOrderManager.getInstance().getBroadOrderCache();
        // One callback instance is built here and handed to every super.start call.
        grabCallback = new StriveCallback();
        listener2 = listener;
    }

    public void observeLiveData(@NonNull LifecycleOwner lifecycleOwner) {
        // Calls the base stop and schedules removal of observers bound to an earlier owner before
        // new ones are added.
        stop();

        this.lifecycleOwner = lifecycleOwner;
        // Each stream maps to one handler, and each observer is tied to the given owner's
        // lifecycle.
        broadOrderHelper.getStriveSucceedLiveData().observe(this.lifecycleOwner, result -> {
            handleLiveStriveResult(result);
        });
        broadOrderHelper.getCancelFromApiLiveData().observe(this.lifecycleOwner, result -> {
            handleLiveCanceledFromApi(result);
        });
        broadOrderHelper.getCancelFromPushLiveData().observe(this.lifecycleOwner, result -> {
            handleLiveCanceledFromPush(result);
        });
        broadOrderHelper.getStrivedLiveData().observe(this.lifecycleOwner, result -> {
            handleLiveOrderStrived(result);
        });
        broadOrderHelper.getStriveFailedLiveData().observe(this.lifecycleOwner, result -> {
            handleLiveStriveFailed(result);
        });
    }

    /** 处理抢单成功回调 */
    private void handleLiveStriveResult(final BroadOrderStriveResult result) {
        // The guard drops results that arrive when no grab is running, for example after the
        // callback path has already ended the grab through recordStartTime.
        if (result == null || currentOrder == null) {
            return;
        }
        LogService.getInstance().info(TAG, "liveResultStriveSucceed");
        // The result is paired with the order captured when the grab started.
        this.listener2.onStriveSucceed(currentOrder, SelectableOrderGrabResult.parseFrom(result));
        recordStartTime();
    }

    /** 处理订单取消，通过抢单接口获取到的 */
    private void handleLiveCanceledFromApi(final BroadOrderStriveResult result) {
        if (result == null || currentOrder == null) {
            return;
        }
        LogService.getInstance().info(TAG, "liveResultOrderCanceledFromApi");
        this.listener2.onOrderCanceled(SelectableOrderGrabResult.parseFrom(result).ensureTipsInfoNoEmptyForPsgCancel());
        recordStartTime();
    }

    /** 处理订单取消，通过订单推送获取的，如乘客取消 */
    private void handleLiveCanceledFromPush(final BroadOrderResultCancelled result) {
        if (result == null || currentOrder == null) {
            return;
        }
        LogService.getInstance().info(TAG, "liveResultOrderCanceledFromPush");
        // Push cancellations come as a different result type, so parseFromPsgCancelledPush
        // converts them before they reach the same onOrderCanceled event as the API path.
        this.listener2.onOrderCanceled(SelectableOrderGrabResult.parseFromPsgCancelledPush(result).ensureTipsInfoNoEmptyForPsgCancel());
        recordStartTime();
    }

    /** 订单被抢 */
    private void handleLiveOrderStrived(final BroadOrderStriveResult result) {
        if (result == null || currentOrder == null) {
            return;
        }
        LogService.getInstance().info(TAG, "liveResultOrderStrived");
        this.listener2.onOrderStrived(SelectableOrderGrabResult.parseFrom(result).ensureTipsInfoNoEmptyForOrderStriven());
        recordStartTime();
    }

    /** 抢单失败 */
    private void handleLiveStriveFailed(final BroadOrderStriveResult result) {
        if (result == null || currentOrder == null) {
            return;
        }
        LogService.getInstance().info(TAG, "liveResultStrivedFailed");
        this.listener2.onOrderStrived(SelectableOrderGrabResult.parseFrom(result).ensureTipsInfoNoEmptyForOrderStriven());
        recordStartTime();
    }

    @Override
    public void start(
            @NonNull BroadOrder broadOrder,
            @NonNull OrderSelectorCheatModel cheatModel,
            @NonNull SelectableOrderRequester startCheck,
            @Nullable final GrabCallback callback
    ) {
        LogService.getInstance().info(TAG, "startStrive");
        // A cached order means another grab is still running; the new order is reported as a
        // replacement, no request is sent and the old grab is left untouched.
        if (broadOrderHelper.getOrder() != null) {
            this.listener2.onOrderReplaced(broadOrderHelper.getOrder(), broadOrder);
            return;
        }

        // Without a network no request is made, and the cache and currentOrder stay unchanged.
        if (!NetworkUtils.isNetworkAvailable(
                ContextProviderService.getInstance().getContext())) {
            this.listener2.onStriveUnavailable();
            return;
        }

        // The flag is set on the caller's BroadOrder object itself, before that object is stored
        // in the cache.
        broadOrder.isFromHhOrderSelector = true;
        this.listener2.onGrabStart(broadOrder);
        // The order must be recorded before super.start, because the guarded handlers discard
        // results while currentOrder is null.
        performOnGrabStart(broadOrder);

        // The internal StriveCallback is passed instead of the callback argument, so every
        // base-class result reaches the listener through it.
        super.start(broadOrder, cheatModel, startCheck, grabCallback);
    }

    /** 抢单流程开始 */
    private void performOnGrabStart(final BroadOrder broadOrder) {
        LogService.getInstance().info(TAG, "performOnGrabStart");
        currentOrder = broadOrder;
        broadOrderHelper.setOrder(broadOrder);
    }

    /** 抢单流程结束 */
    public void recordStartTime() {
        LogService.getInstance().info(TAG, "performOnGrabFinish");
        // stop also detaches the LiveData observers, so a later grab needs a new observeLiveData
        // call to receive LiveData results.
        stop();
        currentOrder = null;
        // Clearing the cache lets the next start pass its in-progress check.
        broadOrderHelper.clear();
    }

    @Override
    public void stop() {
        super.stop();
        LogService.getInstance().info(TAG, "stopStrive");
        // Removal is posted to the main thread because LiveData only allows removeObservers there.
        ThreadUtils.runOnMainThread(this::removeLiveObservers);
    }

    private void removeLiveObservers() {
        // A null owner means nothing is registered, so repeated stop calls do nothing here.
        if (lifecycleOwner != null) {
            broadOrderHelper.getStriveSucceedLiveData().removeObservers(lifecycleOwner);
            broadOrderHelper.getCancelFromApiLiveData().removeObservers(lifecycleOwner);
            broadOrderHelper.getCancelFromPushLiveData().removeObservers(lifecycleOwner);
            broadOrderHelper.getStrivedLiveData().removeObservers(lifecycleOwner);
            broadOrderHelper.getStriveFailedLiveData().removeObservers(lifecycleOwner);
            lifecycleOwner = null;
        }
    }

    /**
     * start raises onGrabStart, onStriveUnavailable or onOrderReplaced; the remaining methods
     * report how a started grab ended.
     */
    public interface Listener {

        /** 抢单开始 */
        void onGrabStart(@NonNull BroadOrder order);

        /** 抢单不可用 */
        void onStriveUnavailable();

        /** 抢单成功 */
        void onStriveSucceed(@NonNull BroadOrder order, @NonNull SelectableOrderGrabResult result);

        /** 订单被抢 */
        void onOrderStrived(@NonNull SelectableOrderGrabResult result);

        /** 抢单过程中订单被取消 */
        void onOrderCanceled(@NonNull SelectableOrderGrabResult result);

        /** 抢单不被允许 */
        void onDisallow(@NonNull RequestEnv requestEnv, @NonNull SelectableOrderGrabResult.Data data);

        /** 抢单前置检测，上下线拦截 */
        void onStartOffIntercept(@NonNull RequestEnv requestEnv, @NonNull OnlineStateServiceProvider.SetOnlineStatusResponse resp);

        /** 获取到其它订单的抢单结果 */
        void onOtherStriveResult(@NonNull SelectableOrderGrabResult result);

        /**
         * 已有订单正在抢单时又发起了新的抢单
         *
         * @param oldOrder 正在抢的单
         * @param newOrder 新发起抢单的单
         */
        void onOrderReplaced(@NonNull BroadOrder oldOrder, @NonNull BroadOrder newOrder);

    }

    /**
     * Forwards base-class results to the listener; each handled result ends the grab through
     * recordStartTime, which nulls currentOrder so a repeated result is dropped by the guards.
     */
    private class StriveCallback implements GrabCallback {

        private static final String TAG = "StriveOrderCallback -> ";

        @Override
        public void onGrabSuccess(@NonNull final SelectableOrderGrabResult result) {
            if (currentOrder == null) {
                return;
            }
            LogService.getInstance().info(TAG + "onStriveSucceed");
            listener2.onStriveSucceed(currentOrder, result);
            recordStartTime();
        }

        @Override
        public void onAlreadyStrived(@NonNull final SelectableOrderGrabResult result) {
            if (currentOrder == null) {
                return;
            }
            LogService.getInstance().info(TAG + "onOrderStrived");
            listener2.onOrderStrived(result);
            recordStartTime();
        }

        @Override
        public void onGrabCancelled(@NonNull final SelectableOrderGrabResult result) {
            if (currentOrder == null) {
                return;
            }
            LogService.getInstance().info(TAG + "onOrderCanceled");
            listener2.onOrderCanceled(result);
            recordStartTime();
        }

        /**
         * Unlike the other results, onGrabDisallowed and onStartOffIntercept have no currentOrder guard,
         * so they are forwarded and end the grab even when no order is active.
         */
        @Override
        public void onGrabDisallowed(@NonNull RequestEnv env, @NonNull SelectableOrderGrabResult.Data data) {
            LogService.getInstance().info(TAG + "onDisallow");
            listener2.onDisallow(env, data);
            recordStartTime();
        }

        @Override
        public void onStartOffIntercept(@NonNull RequestEnv env, @NonNull OnlineStateServiceProvider.SetOnlineStatusResponse resp) {
            LogService.getInstance().info(TAG + "onStartOffIntercept");
            listener2.onStartOffIntercept(env, resp);
            recordStartTime();
        }

        /**
         * Any other answer of the server (a failed grab) also ends the current grab.
         */
        @Override
        public void onGrabFailed(@NonNull SelectableOrderGrabResult result) {
            if (currentOrder == null) {
                return;
            }
            LogService.getInstance().info(TAG + "onGetOtherStriveResult");
            // A failed grab reaches the listener as onOtherStriveResult.
            listener2.onOtherStriveResult(result);
            recordStartTime();
        }
    }

}
