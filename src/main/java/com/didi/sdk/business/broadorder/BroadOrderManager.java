/*
 * Holds the one broadcast order a driver is being offered and moves it from push to screen.
 * onOrderReceived reports the order to the dispatch server, filters it, stores it in the cache and
 * hands it to the puller. The puller's callback then either passes top-speed orders to serving or
 * wakes the screen, queues guide speech and shows the order. Cache LiveData for strive success,
 * push cancel, strive and strive failure send a broadcast or reset the puller and cache.
 * checkServing shares the waitingForServing flag, and register lets listeners hear whether an
 * order is held.
 */
package com.didi.sdk.business.broadorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.AppStateService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider;
import com.didi.sdk.business.api.broadorder.Validatable;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.ServingEvents;
import com.didi.sdk.business.broadorder.filter.BroadOrderFilter;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.TopSpeedInfo;
import com.didi.sdk.business.broadorder.stats.BroadOrderBizOmegaUtil;
import com.didi.sdk.business.broadorder.stats.BroadOrderTechOmegaUtil;
import com.didi.sdk.foundation.protobuf.DispatchMessageType;
import com.didi.sdk.foundation.protobuf.DriverBroadcastOrderExtraInfo;
import com.didi.sdk.foundation.protobuf.DriverFilterOrderReq;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.foundation.tools.NotificationHelper;
import com.didi.sdk.foundation.tools.ScreenHelper;
import com.didi.sdk.foundation.tools.ViewHelper;
import com.didi.sdk.tools.utils.StringUtils;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloToggle;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

public class BroadOrderManager {

    public static final String ACTION_SERIAL_VIEW_SHOW = "action_serial_view_show";
    public static final String PARAM_SERIAL_BROAD_ORDER = "param_serial_broad_order";
    /**
     * Sent when the cache reports a non-null strive-succeeded result. It is prefixed with the app
     * package name, read once when the class loads.
     */
    public static final String STRIVE_SUCCESS_ACTION = AppConfigProvider.getInstance().getPackageName() + ".action_strive_success";

    private static final String TAG = "BroadOrderManager -> ";
    /**
     * Created eagerly. Its constructor subscribes to the cache's LiveData with observeForever, so
     * these subscriptions last as long as the process.
     */
    private static final BroadOrderManager INSTANCE = new BroadOrderManager();
    /**
     * The same time store is given to the cache and is read by getLastStriveTime, so both see the
     * same strive times.
     */
    private final StriveOrderTimeStore striveOrderTimeStore = new StriveOrderTimeStore();
    private final BroadOrderFilter broadOrderFilter = new BroadOrderFilter();
    private final BroadOrderCache broadOrderCache = new BroadOrderCache(striveOrderTimeStore);
    /**
     * Every callback path cancels the puller. Cancel and strive result also clear the cache, while
     * a pulled order stays cached so it can still be shown or recovered.
     */
    private final BroadOrderPuller puller = new BroadOrderPuller(broadOrderCache, new BroadOrderPuller.Callback() {
        @Override
        public void onOrderPulled(BroadOrderPuller puller, final BroadOrder order) {
            LogService.getInstance().info(TAG + "BroadOrderPuller -> onSucceed: " + order.mOid);
            BroadOrderTechOmegaUtil.techTrackPullOrderSucceed(DriverStateService.getInstance().isOnline(),
                    !AppStateService.getInstance().isAppForeground());
            BroadOrderManager.this.puller.cancel();
            // The pulled order is passed on through a zero-delay post, so showing it runs after
            // this callback returns rather than inside it.
            ThreadUtil.postDelayed(() -> notifyOrderPulled(order), 0L);
        }

        private void notifyOrderPulled(BroadOrder order) {
            notifyOrderPullSucceed(order);
        }

        @Override
        public void onCancel() {
            BroadOrderManager.this.puller.cancel();
            broadOrderCache.clear();
        }

        @Override
        public void onStriveResult(BroadOrderPuller puller, BroadOrderStriveResult result) {
            LogService.getInstance().info(TAG + "BroadOrderPuller -> onFinish: ");
            BroadOrderManager.this.puller.cancel();
            broadOrderCache.clear();
        }
    });

    private final TopSpeedOrderProcessor topSpeedOrderProcessor = new TopSpeedOrderProcessor(
            broadOrderCache);

    /**
     * Starts true and is only ever set to false. Only the first serving outcome seen by any
     * listener from checkServing clears or reloads the cache, and later outcomes do nothing.
     */
    private boolean waitingForServing = true;

    /**
     * A push cancel resets state only while a pull is still pending. When no pull is pending, the
     * held order and cache are left for other paths to handle.
     */
    private void onOrderCancelledFromPush(BroadOrderResultCancelled result) {
        if (result != null) {
            if (puller.hasPendingRequest()) {
                LogService.getInstance().info(TAG, "LiveResultOrderCanceledFromPush received " +
                        "&& is pulling order" + "-> reset puller && clear cache");
                puller.cancel();
                broadOrderCache.clear();
            }
        }
    }

    /**
     * Same reset as a push cancel, triggered when the cache reports the order was strived while
     * its pull is still pending.
     */
    private void onOrderStrived(BroadOrderStriveResult result) {
        if (result != null) {
            if (puller.hasPendingRequest()) {
                LogService.getInstance().info(TAG, "LiveResultOrderStrived received " +
                        "&& is pulling order" + "-> reset puller && clear cache");
                puller.cancel();
                broadOrderCache.clear();
            }
        }
    }

    /**
     * Same reset again, for a failed strive that arrives while the pull is pending.
     */
    private void onStriveFailed(BroadOrderStriveResult result) {
        if (result != null) {
            if (puller.hasPendingRequest()) {
                LogService.getInstance().info(TAG, "LiveResultStrivedFailed received " +
                        "&& is pulling order" + "-> reset puller && clear cache");
                puller.cancel();
                broadOrderCache.clear();
            }
        }
    }

    private BroadOrderManager() {

        // The raw Observer casts each value, so this LiveData must carry BroadOrderStriveResult
        // values. A null value sends no broadcast.
        broadOrderCache.getStriveSucceedLiveData().observeForever(new Observer() {
            @Override
            public void onChanged(Object value) {
                onStriveSucceed((BroadOrderStriveResult) value);
            }

            public void onStriveSucceed(BroadOrderStriveResult result) {
                if (result != null) {
                    BroadcastHelper.sendBroadcast(STRIVE_SUCCESS_ACTION);
                }
            }
        });

        broadOrderCache.getCancelFromPushLiveData().observeForever(this::onOrderCancelledFromPush);

        broadOrderCache.getStrivedLiveData().observeForever(this::onOrderStrived);
        broadOrderCache.getStriveFailedLiveData().observeForever(this::onStriveFailed);
        AppStateService.getInstance().addListener(new BroadOrderRecovery());
    }

    public static BroadOrderManager getInstance() {
        return INSTANCE;
    }

    public boolean hasOrder() {
        return broadOrderCache.getOrder() != null;
    }

    /**
     * True only when an order is held and the puller has nothing pending. For example, right after
     * onOrderReceived caches an order and starts its pull, this returns false until the pull
     * finishes.
     */
    public boolean canShowOrder() {
        if (hasOrder() && !puller.hasPendingRequest()) {
            return true;
        }
        return false;
    }

    public long getLastStriveTime() {
        return striveOrderTimeStore.getLastStriveTime();
    }

    /**
     * Filter whether show the broadOrder on this activity
     */
    public boolean filterActivity(Activity activity) {
        // Returns false only for a Validatable whose validate() is false, or for a class annotated
        // with the DISCARD policy. A null activity, or one with no annotation, gives true.
        if (activity == null) {
            return true;
        }

        // Validatable takes precedence: its validate() result is returned and the annotation is
        // never checked.
        if (activity instanceof Validatable) {
            Validatable o = (Validatable) activity;

            return o.validate();
        }

        boolean isFilter = false;
        if (activity.getClass()
                .isAnnotationPresent(BroadOrderServiceProvider.OrderFiltering.class)) {
            BroadOrderServiceProvider.OrderFiltering orderFiltering = activity.getClass()
                    .getAnnotation(BroadOrderServiceProvider.OrderFiltering.class);

            isFilter = BroadOrderServiceProvider.OrderFilteringPolicy.DISCARD == orderFiltering
                    .mode();
        }

        if (isFilter) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Wraps a LastFilter in a DriverFilterOrderReq and that in a BinaryMsg, then sends it as a
     * dispatch request that expects no response. Returns the id from sendBytes, or null when the
     * order, its id or the login token is empty.
     */
    public BigInteger sendFilterRequest(BroadOrderBase order, int filterType) {
        if (order == null || StringUtils.isEmpty(order.getOid())) {
            return null;
        }

        String orderId = order.getOid();

        String token = LoginManager.getInstance().getToken();

        // The order id was already checked above; here it is the token check that can still stop
        // the request.
        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(token)) {
            return null;
        }

        DriverFilterOrderReq.LastFilter.Builder lastFilterBuilder = new DriverFilterOrderReq
                .LastFilter.Builder();
        lastFilterBuilder.order_id(
                orderId);// String, 上一个被过滤的订单ID
        lastFilterBuilder.filter_type(filterType);
        lastFilterBuilder.broadcast_type(
                order.getBroadcastType());
        lastFilterBuilder.history_num(order.getHistoryNum());

        // get activity
        Activity currentActivity = ContextProviderService.getInstance().getTopActivity();
        // The page is the top activity's local class name, or an empty string when no activity is
        // on top.
        if (currentActivity != null) {
            lastFilterBuilder.current_page(currentActivity.getLocalClassName());
        } else {
            lastFilterBuilder.current_page("");
        }
        LogService.getInstance().info("Order Filter type:" + filterType + ":" + orderId + ":" + lastFilterBuilder.current_page);

        // send_info carries a DriverBroadcastOrderExtraInfo built with no fields set.
        DriverBroadcastOrderExtraInfo sendInfo = new DriverBroadcastOrderExtraInfo
                .Builder().build();
        byte[] sendByte = sendInfo.toByteArray();
        lastFilterBuilder.send_info(
                ByteString.of(sendByte, 0, sendByte.length));

        DriverFilterOrderReq.Builder requestBuilder = new DriverFilterOrderReq
                .Builder();
        // Phone is left empty. The request is tied to the driver by the login token and to the
        // order by its push token.
        requestBuilder.phone("");
        requestBuilder.token(token);
        requestBuilder.push_token(order.getPushToken());
        requestBuilder.lastFilter(lastFilterBuilder.build());
        DriverFilterOrderReq request = requestBuilder.build();
        byte[] rqBuf = request.toByteArray();

        BinaryMsg.Builder binaryBuilder = new BinaryMsg.Builder();
        binaryBuilder
                .payload(ByteString.of(rqBuf, 0, rqBuf.length));
        binaryBuilder
                .type(DispatchMessageType.kDispatchMessageTypeDriverFilterOrderReq.getValue());
        byte[] reqData = binaryBuilder.build().toByteArray();

        if (reqData != null) {
            return BusinessApiFacade.getInstance().sendBytes(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(),
                    reqData);
        }
        return null;
    }

    public BroadOrderCache getBroadOrderCache() {
        return broadOrderCache;
    }

    private void notifyOrderPullSucceed(BroadOrder order) {
        LogService.getInstance().info(TAG, "notifyOrderPullSucceed oid = " + (order != null ? order.getOid() : null));

        processBroadOrderToBeShown(order);
    }

    /**
     * Package-private so that restoreOrder and the pulled-order callback share one path. A null
     * order is only logged and dropped.
     */
    void processBroadOrderToBeShown(BroadOrder order) {
        if (order == null) {
            LogService.getInstance().info(TAG, "processBroadOrderToBeShown canceled. order is " +
                    "null");
            return;
        }

        if (order.isTopSpeed()) {
            LogService.getInstance().info(TAG,
                    "processOrderToBeShown -> TopSpeedProcessor.processOrderToServing");
            topSpeedOrderProcessor.processOrderToServing(order);
        } else {
            // Normal orders clear whatever views are showing and wake the screen before the
            // flavour-specific display runs.
            ViewHelper.getInstance().dismissAll();

            ScreenHelper.lightScreen();
            LogService.getInstance().info(TAG,
                    "processOrderToBeShown -> FlavorBroadOrderManager" +
                            ".processBroadOrderToBeShown");
            // Passing a null order queues only the sound and, when enabled, the guide text, not
            // the order's own text. The returned request id is kept in the cache.
            broadOrderCache.setPendingRequest(playGuideTtsAndShowNotification(null,
                    R.raw.grab_broadorder_accept_succeed));

            FlavorBroadOrderManager.processBroadOrderToBeShown(order);
        }
    }

    /**
     * Delegates to the top-speed processor. parseTopSpeedInfo below does exactly the same.
     */
    public TopSpeedInfo extractTopSpeedInfo(Intent intent) {
        return topSpeedOrderProcessor.extractTopSpeedInfo(intent);
    }

    public interface OrderCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Each call registers a new serving listener. On success the callback is told and the cache is
     * cleared. On failure or cancel the callback gets onFailure, and the stored order is reloaded
     * and pulled again. Because waitingForServing is shared, only the first outcome changes the
     * cache.
     */
    public void checkServing(final OrderCallback callback) {
        OrderServingService.
                getInstance().
                getServingEvents().
                registerListener(new ServingEvents.Listener() {

                    @Override
                    public void onSuccess(String orderId) {
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        if (waitingForServing) {
                            waitingForServing = false;
                            broadOrderCache.clear();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }

                        pullPendingOrder();
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onFailure();
                        }

                        pullPendingOrder();
                    }

                    private void pullPendingOrder() {
                        if (!waitingForServing) {
                            return;
                        }

                        waitingForServing = false;
                        // Uses the same setOrder-then-pull steps as onOrderReceived, but skips the
                        // filter and the filter request for the reloaded order.
                        BroadOrder order = broadOrderCache.loadOrder();
                        if (order != null) {
                            broadOrderCache.setOrder(order);
                            puller.handleBroadOrderReceived(order);
                        }
                    }
                });
    }

    /**
     * The order must not be null. A NewOrder filter request is sent for every received order
     * before filtering, and the result is stored on order.filtered. Filtered orders are neither
     * cached nor pulled.
     */
    public void onOrderReceived(BroadOrder order) {
        sendFilterRequest(order,
                DriverOrderFilterType.DriverOrderFilterType_NewOrder.getValue());
        order.filtered = broadOrderFilter.filterOrder(order);
        if (!order.filtered) {
            BroadOrderBizOmegaUtil.kf_pull_order_en(
                    order.getOid(), order.getPushToken());
            broadOrderCache.setOrder(order);
            puller.handleBroadOrderReceived(order);
        }
    }

    /**
     * Falls back to plain playGuideTts when the toggle is off, its experiment is missing, both
     * params are 0, the app is in the foreground, or anything throws. A param counts only when it
     * equals 1, so "tts" set to 2 acts as 0. With notification=1 and tts=0, the notification is
     * shown and plain speech is still queued. Returns the id from enqueue.
     */
    public int playGuideTtsAndShowNotification(BroadOrder order, int ttsRawRes) {
        ApolloToggle toggle = ApolloSdk.getToggle("hhdriver_broadorder_guide_tips");
        boolean apolloEnabled = toggle != null && toggle.isEnabled();
        int ttsSwitch = 0;
        int notificationSwitch = 0;
        if (apolloEnabled) {
            ApolloToggle.Experiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // Any value other than 1, including the default 0 when the param is absent, turns
                // that switch off.
                ttsSwitch = experiment.getParam("tts", 0) == 1 ? 1 : 0;
                notificationSwitch = experiment.getParam("notification", 0) == 1 ? 1 : 0;
            }
        }
        if (!apolloEnabled) {
            LogService.getInstance().info(TAG, "cancel playGuideTtsAndShowNotification" +
                    ".(apollo disallow)");
            return playGuideTts(order, ttsRawRes);
        }
        if (ttsSwitch == 0 && notificationSwitch == 0) {
            LogService.getInstance().info(TAG, "cancel playGuideTtsAndShowNotification" +
                    ".(apollo params disallow)");
            return playGuideTts(order, ttsRawRes);
        }

        try {
            Context context = ContextProviderService.getInstance().getContext();
            boolean isForeground = AppStateService.getInstance().isAppForeground();
            if (isForeground) {
                LogService.getInstance().info(TAG, "cancel playGuideTtsAndShowNotification" +
                        ".(run on foreground)");
                return playGuideTts(order, ttsRawRes);
            }

            AppConfigProvider appConfig = AppConfigProvider.getInstance();
            String appName = appConfig.getAppName();
            String packageName = appConfig.getPackageName();
            if (notificationSwitch == 1) {
                LogService.getInstance().info(TAG,
                        "playGuideTtsAndShowNotification -> show notification");
                String notifyText = context.getString(R.string.broadorder_guide_notification, appName);
                // The intent targets a package-scoped action and category, so it opens this app's
                // own notify handler in a new or reset task.
                Intent notifyIntent = new Intent(packageName + ".intent.action.notify")
                        .addCategory(packageName + ".intent.category.notify")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                NotificationHelper.NotificationConfig notificationConfig = new NotificationHelper.NotificationConfig(
                        notifyText, true, 0, 1, notifyIntent);
                // The notification id is the current time cast to int, keeping its low 32 bits.
                // Notifications posted at different milliseconds therefore get different ids and
                // do not replace each other.
                NotificationHelper.notify((int) System.currentTimeMillis(),
                        NotificationHelper.build(notificationConfig));
            }
            if (ttsSwitch == 1) {
                LogService.getInstance().info(TAG, "playGuideTtsAndShowNotification -> play tts");
                // The queue holds, in order: the raw sound resource, the guide line naming the
                // app, and then the order text when an order is given.
                ArrayList<Object> ttsList = new ArrayList<>();
                ttsList.add(ttsRawRes);
                ttsList.add(context.getString(R.string.broadorder_guide_tts, appName));
                if (order != null) {
                    ttsList.add(StringUtils.isEmpty(order.mExtraInfo) ?
                            order.mPlayTxt :
                            order.mPlayTxt + " " + order.mExtraInfo);
                }
                return PendingRequestManager.getInstance().enqueue(ttsList, 3);
            } else {
                return playGuideTts(order, ttsRawRes);
            }
        } catch (Exception e) {
            LogService.getInstance().error(TAG, "Failed to playGuideTtsAndShowNotification", e);
            return playGuideTts(order, ttsRawRes);
        }
    }

    /**
     * Queues the raw sound, then the order's speech text when an order is given. For example, play
     * text "A" with extra info "B" becomes "A B", and empty extra info leaves just "A". Returns
     * the id from enqueue.
     */
    public int playGuideTts(BroadOrder order, int ttsRawRes) {
        ArrayList<Object> ttsList = new ArrayList<>();
        ttsList.add(ttsRawRes);
        if (order != null) {
            ttsList.add(StringUtils.isEmpty(order.mExtraInfo) ?
                    order.mPlayTxt :
                    order.mPlayTxt + " " + order.mExtraInfo);
        }
        return PendingRequestManager.getInstance().enqueue(ttsList, 3);
    }

    /**
     * Whether an order is being broadcast to the driver (held from its push until its outcome).
     */
    public boolean isBroadingOrder() {
        // Being broadcast means the cache holds an order, whether or not its pull has finished.
        return hasOrder();
    }

    /**
     * Whether the held order can be shown again (its pull is done and it has not expired).
     */
    public boolean isOrderRecoverable() {
        // canShowOrder runs first and guarantees a held order, so isExpired is never called on a
        // null order.
        return canShowOrder() && !broadOrderCache.getOrder().isExpired();
    }

    /**
     * Shows the held order again, as when the app comes back to the front.
     */
    public void restoreOrder(BroadOrder order) {
        processBroadOrderToBeShown(order);
    }

    /**
     * Tells the listener of the broadcast order, at once and then on each change: onRefresh when
     * an order is held (one came in), onEmpty when none is. Called on the main thread.
     */
    public void register(final Listener listener) {
        // Removing any earlier observer first means registering the same listener twice replaces
        // its observer instead of adding a second one.
        unregister(listener);
        Observer<BroadOrder> observer = new Observer<BroadOrder>() {
            private Boolean held;

            @Override
            public void onChanged(BroadOrder order) {
                // held records the last state reported. It is null before the first value, so the
                // first value is always reported. After that, a value with the same held state is
                // skipped, so replacing order A with order B gives no second onRefresh.
                if (held != null && held == (order != null)) {
                    return;
                }
                held = order != null;
                if (held) {
                    listener.onRefresh();
                } else {
                    listener.onEmpty();
                }
            }
        };
        // Keyed by the listener's equals and hashCode, which is how unregister later finds and
        // removes this observer.
        orderObservers.put(listener, observer);
        broadOrderCache.getOrderLiveData().observeForever(observer);
    }

    /**
     * Maps each listener to the observer that register created for it, so unregister can detach
     * exactly that observer.
     */
    private final Map<Listener, Observer<BroadOrder>> orderObservers = new HashMap<>();

    /**
     * Stops telling the listener about the broadcast order. Called on the main thread.
     */
    public void unregister(Listener listener) {
        // Removing the map entry and the LiveData observer together keeps the two in step. An
        // unknown listener is ignored.
        Observer<BroadOrder> observer = orderObservers.remove(listener);
        if (observer != null) {
            broadOrderCache.getOrderLiveData().removeObserver(observer);
        }
    }

    public interface Listener {
        void onEmpty();

        void onRefresh();
    }

    /**
     * The top-speed order an intent carries (taken out of it), or null when it carries none.
     */
    public TopSpeedInfo parseTopSpeedInfo(Intent intent) {
        // Same result as extractTopSpeedInfo, since both delegate to the top-speed processor.
        return topSpeedOrderProcessor.extractTopSpeedInfo(intent);
    }
}
