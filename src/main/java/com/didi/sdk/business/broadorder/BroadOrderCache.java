/*
 * Holds the one broadcast order now offered to the driver, plus the outcome of any strive, cancel
 * or refuse action on it, and exposes each as LiveData. The instance observes its own order
 * LiveData, so each new value is written as JSON to a per-user local store on a background thread,
 * and a null value removes it. Result posts are accepted only when their order id matches the
 * current order and no strive or refuse-success outcome is recorded yet, so the first accepted
 * outcome wins. setOrder wipes every outcome slot and cancels the tracked pending request before
 * it publishes the new order; loadOrder restores a saved, unexpired order.
 */
package com.didi.sdk.business.broadorder;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.PushTokenManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderRefuseResponse;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.google.gson.Gson;

public class BroadOrderCache implements Observer {

    private static final String LOG_PREFIX = "BroadOrderCache -> ";

    /**
     * Sentinel for pendingRequest meaning no request is being tracked.
     */
    private static final int NONE = -1;

    /**
     * The current order, or null when none; a null value doubles as the "no order" state that
     * isTheSameOrder rejects.
     */
    private final  MutableLiveData<BroadOrder> order = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderBase> orderStatus = new MutableLiveData<>();

    /**
     * Store name is built from the user info string, so saved orders are kept apart per user.
     */
    private final Cache.CacheStore localCache;

    /**
     * The first five outcome slots and refuseSucceedResult act as one-shot latches: once any holds
     * a non-null value, isPostResultEnable rejects further posts until clear() resets them.
     */
    private final MutableLiveData<BroadOrderStriveResult> striveSucceedResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderStriveResult> strivedResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderStriveResult> striveFailedResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderStriveResult> cancelFromApiResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderResultCancelled> cancelFromPushResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderRefuseResponse> refuseSucceedResult = new MutableLiveData<>();
    private final MutableLiveData<BroadOrderRefuseResponse> refuseFailedResult = new MutableLiveData<>();

    /**
     * Request id handed to PendingRequestManager; replaced by setPendingRequest and cancelled by
     * clear().
     */
    private int pendingRequest = NONE;

    /**
     * Told about accepted strive successes only.
     */
    private StriveOrderTimeStore callback;

    // Every change of the current order is mirrored into the local store.
    @Override
    public void onChanged(Object o) {
        // The cast holds because this observer is registered only on the order LiveData.
        BroadOrder order = (BroadOrder) o;
        onOrderUpdated(order);
    }

    public BroadOrderCache(StriveOrderTimeStore callback) {
        localCache = CacheManager.getInstance().getStore("broadOrderCache" + ContextProviderService.getInstance().getUserInfo());
        this.callback = callback;
        // LiveData requires observeForever on the main thread, so a constructor running elsewhere
        // posts the registration there instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            order.observeForever(this);
        } else {
            ThreadUtils.runOnMainThread(this::registerObserver);
        }
    }

    private void registerObserver() {
        order.observeForever(this);
    }

    public BroadOrder getOrder() {
        return order.getValue();
    }

    public LiveData<BroadOrder> getOrderLiveData() {
        return order;
    }

    public LiveData<BroadOrderBase> getOrderStatus() {
        return orderStatus;
    }

    /**
     * Must run on the main thread because of setValue, and order must be non-null because its id
     * is logged; clear() first pushes null, which queues removal of the stored copy, and the new
     * value then queues a store.
     */
    public void setOrder(BroadOrder order) {
        log(LOG_PREFIX + "setOrder " + order.mOid);
        clear();
        this.order.setValue(order);
    }

    /**
     * Swaps in a newer copy of the same order without clearing any outcome slot, keeping the pull
     * type, receive time and recovery flag from the copy being replaced; returns false, changing
     * nothing, when there is no current order or the ids differ.
     */
    boolean refreshOrder(BroadOrder latestOrder) {
        boolean result = false;
        BroadOrder order = getOrder();
        if (order != null && order.mOid.equals(latestOrder.mOid)) {
            log(LOG_PREFIX + "refreshOrder " + latestOrder.mOid);
            latestOrder.mPullType = order.mPullType;
            latestOrder.receiveTime = order.receiveTime;
            latestOrder.isRecoveryFromCache = order.isRecoveryFromCache;
            this.order.setValue(latestOrder);
            result = true;
        }
        return result;
    }

    /**
     * Keeps at most one tracked request by cancelling the previous one first.
     */
    void setPendingRequest(int request) {
        cancelPendingRequest();
        this.pendingRequest = request;
    }

    /**
     * On acceptance also drops the push token kept for this order id.
     */
    public void postStriveSucceed(BroadOrderStriveResult result) {
        if (isPostResultEnable(result.getOrderID())) {
            log(LOG_PREFIX + "postResultStriveSucceed");
            callback.recordStriveSuccess();
            PushTokenManager.getInstance().remove(result.getOrderID());
            striveSucceedResult.setValue(result);
        }
    }

    /**
     * After publishing, sends a filter request of the AssignOtherStrived type for the current
     * order; postCancelFromPush, postStrived and postStriveFailed do the same.
     */
    public void postCancelFromApi(BroadOrderStriveResult result) {
        if (isPostResultEnable(result.getOrderID())) {
            log(LOG_PREFIX + "postResultOrderCanceledFromApi");
            cancelFromApiResult.setValue(result);
            BroadOrder order = getOrder();
            if (order != null) {
                BroadOrderManager.getInstance().sendFilterRequest((BroadOrderBase) order, DriverOrderFilterType.DriverOrderFilterType_AssignOtherStrived.getValue());
            }
        }
    }

    public void postCancelFromPush(BroadOrderResultCancelled result) {
        if (isPostResultEnable(result.mOrderId)) {
            log(LOG_PREFIX + "postResultOrderCanceledFromPush");
            cancelFromPushResult.setValue(result);
            BroadOrder order = getOrder();
            if (order != null) {
                BroadOrderManager.getInstance().sendFilterRequest((BroadOrderBase) order, DriverOrderFilterType.DriverOrderFilterType_AssignOtherStrived.getValue());
            }
        }
    }

    public void postStrived(BroadOrderStriveResult result) {
        if (isPostResultEnable(result.getOrderID())) {
            log(LOG_PREFIX + "postResultOrderStrived");
            strivedResult.setValue(result);
            BroadOrder order = getOrder();
            if (order != null) {
                BroadOrderManager.getInstance().sendFilterRequest((BroadOrderBase) order, DriverOrderFilterType.DriverOrderFilterType_AssignOtherStrived.getValue());
            }
        }
    }

    public void postStriveFailed(BroadOrderStriveResult result) {
        if (isPostResultEnable(result.getOrderID())) {
            log(LOG_PREFIX + "postResultStrivedFailed");
            striveFailedResult.setValue(result);
            BroadOrder order = getOrder();
            if (order != null) {
                BroadOrderManager.getInstance().sendFilterRequest((BroadOrderBase) order, DriverOrderFilterType.DriverOrderFilterType_AssignOtherStrived.getValue());
            }
        }
    }

    /**
     * An accepted refuse success also blocks every later strive or cancel post for this order.
     */
    public void postRefuseSucceed(BroadOrderRefuseResponse result) {
        if (isPostResultEnable(result.oid)) {
            log(LOG_PREFIX + "postResultRefuseSucceed");
            refuseSucceedResult.setValue(result);
        }
    }

    /**
     * Checks only the order id, so a refuse failure is still published after an outcome is
     * latched, and since it is not among the checked slots it never blocks other posts.
     */
    public void postRefuseFailed(BroadOrderRefuseResponse result) {
        if (isTheSameOrder(result.oid)) {
            log(LOG_PREFIX + "postResultRefuseFailed");
            refuseFailedResult.setValue(result);
        }
    }

    public LiveData<BroadOrderStriveResult> getStriveSucceedLiveData() {
        return striveSucceedResult;
    }

    public LiveData<BroadOrderStriveResult> getCancelFromApiLiveData() {
        return cancelFromApiResult;
    }

    public LiveData<BroadOrderResultCancelled> getCancelFromPushLiveData() {
        return cancelFromPushResult;
    }

    public LiveData<BroadOrderStriveResult> getStrivedLiveData() {
        return strivedResult;
    }

    public LiveData<BroadOrderStriveResult> getStriveFailedLiveData() {
        return striveFailedResult;
    }

    public LiveData<BroadOrderRefuseResponse> getRefuseSucceedLiveData() {
        return refuseSucceedResult;
    }

    public LiveData<BroadOrderRefuseResponse> getRefuseFailedLiveData() {
        return refuseFailedResult;
    }

    /**
     * Example: with current order "A" and a strive success already posted, a later push cancel for
     * "A" is rejected because striveSucceedResult is non-null, and any post for "B" is rejected by
     * the id mismatch.
     */
    private boolean isPostResultEnable(String oid) {
        boolean b = isTheSameOrder(oid) && !isThereStriveOrRefuseResult();
        log(LOG_PREFIX + "postResultEnable " + b);
        return b;
    }

    private boolean isThereStriveOrRefuseResult() {
        if (hasStriveResult()) {
            log(LOG_PREFIX + "isThereStriveOrRefuseResult: has received result");
            return true;
        }

        if (isOrderRefused()) {
            log(LOG_PREFIX + "isThereStriveOrRefuseResult: has refused");
            return true;
        }
        log(LOG_PREFIX + "isThereStriveOrRefuseResult: false");
        return false;
    }

    /**
     * A null oid yields false, since the stored id's equals is called with it.
     */
    private boolean isTheSameOrder(String oid) {
        BroadOrder order = getOrder();
        if (order == null) {
            log(LOG_PREFIX + "isTheSameOrder. false (illegal order cache)");
            return false;
        } else if (!order.mOid.equals(oid)) {
            log(LOG_PREFIX + "isTheSameOrder. false (oid mismatch)");
            return false;
        }
        log(LOG_PREFIX + "isTheSameOrder true");
        return true;
    }

    /**
     * Covers the five strive-side slots only; a refused order is detected separately by
     * isOrderRefused.
     */
    boolean hasStriveResult() {
        boolean hasStriveSucceedResult = striveSucceedResult.getValue() != null;
        boolean hasCancelFromApiResult = cancelFromApiResult.getValue() != null;
        boolean hasCancelFromPushResult = cancelFromPushResult.getValue() != null;
        boolean hasStriveResult = strivedResult.getValue() != null;
        boolean hasStriveFailedResult = striveFailedResult.getValue() != null;
        log(LOG_PREFIX + "isThereStriveResult " + hasStriveSucceedResult + ", " + hasCancelFromApiResult + ", " + hasCancelFromPushResult + ", "
                + hasStriveResult + ", " + hasStriveFailedResult);
        boolean result = hasStriveSucceedResult || hasCancelFromApiResult || hasCancelFromPushResult || hasStriveResult || hasStriveFailedResult;
        log(LOG_PREFIX + "isThereStriveResult " + result);
        return result;
    }

    private boolean isOrderRefused() {
        boolean result = (refuseSucceedResult.getValue() != null);
        log(LOG_PREFIX + "isOrderRefused " + result);
        return result;
    }

    /**
     * Setting order to null fires onChanged, which removes the stored copy; nulling every slot
     * re-opens isPostResultEnable for the next order. Main thread only, as it calls setValue.
     */
    public void clear() {
        log(LOG_PREFIX + "clear ");
        order.setValue(null);

        striveSucceedResult.setValue(null);
        cancelFromApiResult.setValue(null);
        cancelFromPushResult.setValue(null);
        strivedResult.setValue(null);
        striveFailedResult.setValue(null);

        refuseSucceedResult.setValue(null);
        refuseFailedResult.setValue(null);

        cancelPendingRequest();
    }

    /**
     * Resets to NONE so a second call, or a later clear, does not cancel the same id again.
     */
    private void cancelPendingRequest() {
        if (pendingRequest != NONE) {
            PendingRequestManager.getInstance().cancel(pendingRequest);
            pendingRequest = NONE;
        }
    }

    private static void log(String log) {
        LogService.getInstance().info(log);
    }

    /**
     * Also called directly with a value, so persistence can be triggered without changing the
     * LiveData.
     */
    public void onOrderUpdated(BroadOrder order) {
        if (order != null) {
            storeOrder(order);
        } else {
            removeStoredOrder();
        }
    }

    /**
     * Orders that FlavorBroadOrderManager flags as HhOrderSelector orders are never written, so
     * loadOrder cannot recover them.
     */
    private void storeOrder(BroadOrder order) {
        if (FlavorBroadOrderManager.isHhOrderSelectorOrder(order)) {
            log(LOG_PREFIX + "storeOrder cancel -> isFromHhOrderSelector");
            return;
        }
        // Serialisation and the write run off the calling thread; the order object is captured as
        // is and read when the task runs.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                localCache.putString("order", new Gson().toJson(order));
            }
        });
    }

    private void removeStoredOrder() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                localCache.remove("order");
            }
        });
    }

    /**
     * Only the local store is consulted; the result is not placed into the order LiveData here.
     */
    public BroadOrder loadOrder() {
        return loadOrderFromLocal();
    }

    private BroadOrder loadOrderFromLocal() {
        BroadOrder order = null;
        // Any failure while parsing is logged and leaves order null, so a corrupt entry reads as
        // "no saved order".
        if (localCache.has("order")) {
            try {
                order = new Gson().fromJson(localCache.getString("order", null), BroadOrder.class);
                // Marks the object as restored, a flag refreshOrder carries over to newer copies
                // of the same order.
                order.isRecoveryFromCache = true;
            } catch (Exception e) {
                log(LOG_PREFIX + "loadOrderFromLocal exception: " + e.getLocalizedMessage());
            }

        }
        if (order == null) {
            return null;
        }
        // An expired entry is also deleted from the store so it is not parsed again on the next
        // load.
        if (order.isExpired()) {
            log(LOG_PREFIX + "loadOrderFromLocal cancel -> expired");
            removeStoredOrder();
            return null;
        }
        log(LOG_PREFIX + "loadOrderFromLocal -> cached");
        return order;
    }
}
