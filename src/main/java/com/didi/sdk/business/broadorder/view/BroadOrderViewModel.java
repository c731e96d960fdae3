/*
 * Connects the broadcast-order screen to the order cache taken from the BroadOrderManager
 * singleton. It exposes the cache's LiveData for the current order and for grab, refuse and cancel
 * results, and turns user actions into calls on a striver, a refuser and a countdown timer. init
 * must run before any grab, refuse or clear, because the striver and refuser start out null. Each
 * action first rereads the current order and only logs when it is null.
 */
package com.didi.sdk.business.broadorder.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.broadorder.BroadOrderCache;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.BroadOrderRefuser;
import com.didi.sdk.business.broadorder.BroadOrderStriver;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderLiveData;
import com.didi.sdk.business.broadorder.model.BroadOrderRefuseResponse;
import com.didi.sdk.business.broadorder.model.BroadOrderResultCancelled;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.TapInfo;
import com.didi.sdk.business.broadorder.report.BroadOrderReporter;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didi.sdk.foundation.tools.FeedManager;
import com.didi.sdk.tools.utils.CountDown;

public class BroadOrderViewModel extends ViewModel {

    private static final String TAG = "BroadOrderViewModel -> ";

    private final BroadOrderCache repository;
    private final BroadOrderStriver.StriveCallback grabCallback;
    private final BroadOrderRefuser.RefuseOrderListener refuseCallback;

    private BroadOrderStriver striver;
    private BroadOrderRefuser refuseController;

    private CountDown countDown;

    public BroadOrderViewModel() {
        this.repository = BroadOrderManager.getInstance().getBroadOrderCache();
        // Both callbacks are built once, over the same cache that the LiveData getters read from.
        this.grabCallback = new BroadOrderStriver.StriveOrderCallback(repository);
        this.refuseCallback = new BroadOrderRefuser.RefuseOrderCallback(repository);
    }

    public void init(BroadOrderStriver striver) {
        this.striver = striver;
        this.refuseController = new BroadOrderRefuser();
    }

    public LiveData<BroadOrder> getBroadOrder() {
        return BroadOrderLiveData.getBroadOrder(repository);
    }

    public LiveData<BroadOrderStriveResult> getGrabResult() {
        return repository.getStriveSucceedLiveData();
    }

    public LiveData<BroadOrderStriveResult> getPreStriveResult() {
        return repository.getStriveFailedLiveData();
    }

    public LiveData<BroadOrderResultCancelled> getCancelledResult() {
        return repository.getCancelFromPushLiveData();
    }

    public LiveData<BroadOrderStriveResult> getGrabStriveResult() {
        return repository.getStrivedLiveData();
    }

    public LiveData<BroadOrderStriveResult> getCancelFromApiResult() {
        return repository.getCancelFromApiLiveData();
    }

    public LiveData<BroadOrderRefuseResponse> getRefuseResponse() {
        return repository.getRefuseSucceedLiveData();
    }

    public LiveData<BroadOrderRefuseResponse> getRefuseFailedLiveData() {
        return repository.getRefuseFailedLiveData();
    }

    public void startGrabOrder(TapInfo tapInfo) {
        BroadOrder orders = repository.getOrder();
        if (orders == null) {
            log(TAG + "cancel grab order. (order is null)");
            return;
        }

        log(TAG + "startGrabOrder " + orders.mOid);
        // Stopping the countdown first keeps its ticks and finish callback from running once the
        // driver has acted.
        cancelCountDown();
        striver.strive(orders, tapInfo ,grabCallback);
    }

    public void startRefuseOrder() {
        BroadOrder orders = repository.getOrder();
        if (orders == null) {
            log(TAG + "cancel refuse order. (order is null)");
            return;
        }

        log(TAG + "startRefuseOrder " + orders.mOid);
        cancelCountDown();
        refuseController.refuse(orders, true, refuseCallback);
    }

    public void clearBroadOrder() {
        BroadOrder orders = repository.getOrder();
        if (orders == null) {
            log(TAG + "cancel cancelBroadOrder. (order is null)");
            return;
        }
        // striver and refuseController are dereferenced here, so init must already have been
        // called.
        cancelCountDown();
        repository.clear();
        striver.stop();
        refuseController.release();
        FeedManager.getInstance().remove(16);
    }

    public void cancelBroadOrder(boolean isDialog) {
        BroadOrder orders = repository.getOrder();
        if (orders == null) {
            log(TAG + "cancel cancelBroadOrder. (order is null)");
            return;
        }
        // The report uses the order read above and is sent before clearBroadOrder, which rereads
        // the cache and applies its own null check.
        BroadOrderReporter.reportCancel(orders, isDialog, null);
        clearBroadOrder();
    }

    public void startCountDown(CountDownCallback callback) {
        final BroadOrder orders = repository.getOrder();
        if (orders == null) {
            log(TAG + "cancel startCountDown. (order is null)");
            return;
        }
        // The cast requires the cached BroadOrder to also be a BroadOrderBase; otherwise a
        // ClassCastException is thrown before any timer starts.
        BroadOrderManager.getInstance().sendFilterRequest((BroadOrderBase) orders,
                DriverOrderFilterType.DriverOrderFilterType_NewOrderBroadcast.getValue());
        // Counts down the order's wait time, or 6 seconds when mTWait is zero or negative.
        startTimer(orders.mTWait, orders.mTWaitDesc, 6,callback);
    }

    /**
     * The callback gets the full count at once, before the timer exists. For example, timeout 0
     * with a max of 6 gives an interval of 6, an immediate onTick(6), and a 6000 ms CountDown
     * stepping every 1000 ms.
     */
    public void startTimer(int timeout, final String desc, int timeIntervalMax, final CountDownCallback callback) {
        long interval = timeIntervalMax;
        if (timeout > 0) {
            interval = timeout;
        }

        callback.onTick(interval, desc);
        countDown = new CountDown(interval * 1000, 1000L) {
            @Override
            public void onTick(long left) {
                // Integer division plus one rounds up to whole seconds: 5400 ms and 5000 ms both
                // show 6, and 999 ms shows 1.
                callback.onTick(left / 1000 + 1, desc);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onUpdate(long left) {
                // Updates go through the same tick path, so the callback sees one rounding rule.
                onTick(left);
            }
        }.start();
    }

    /**
     * Nulling the field turns a second call into a no-op, so grab, refuse and clear can call this
     * whether or not a timer is running.
     */
    public void cancelCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private static void log(String message) {
        LogService.getInstance().info(message);
    }

    /**
     * onTick receives whole seconds remaining, first the full interval and then the rounded-up
     * values, together with the order's wait description.
     */
    public interface CountDownCallback {
        void onTick(long left, String desc);
        void onFinish();
    }
}
