/*
 * Watches strive results from a BroadOrderCache and moves the app into serving an order when a
 * successful result matches the cached order and that order qualifies. The constructor registers
 * the instance on the host's strive-succeed LiveData, so onChanged passes every emitted result to
 * onStriveResult. processOrderToServing dismisses views, resets ServingStateTools, hands the order
 * to FlavorBroadOrderManager.successToServing and then clears the host cache. extractTopSpeedInfo
 * separately takes a TopSpeedInfo out of an Intent.
 */
package com.didi.sdk.business.broadorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.broadorder.model.BroadOrder;
import com.didi.sdk.business.broadorder.model.BroadOrderStriveResult;
import com.didi.sdk.business.broadorder.model.StriveOrderResultCode;
import com.didi.sdk.business.broadorder.model.TopSpeedInfo;
import com.didi.sdk.foundation.tools.ViewHelper;
import com.didi.sdk.foundation.tools.ServingStateTools;

class TopSpeedOrderProcessor  implements Observer<BroadOrderStriveResult> {

    private static final String TAG = "TopSpeedOrderProcessor";
    private final BroadOrderCache host;
    public static final String EXTRA_TOP_SPEED           = "topSpeed";

    @Override
    public void onChanged(BroadOrderStriveResult result) {
        onStriveResult(result);
    }

    TopSpeedOrderProcessor(BroadOrderCache host) {
        this.host = host;
        // observeForever binds to no lifecycle owner, so the subscription stays active until
        // removeObserver is called for this instance. host is assigned first because a LiveData
        // that already holds a value delivers it during this call.
        host.getStriveSucceedLiveData().observeForever(this);
    }

    public void onStriveResult(BroadOrderStriveResult result) {
        // Only SUCCESS results go on; null and every other code return here.
        if (null == result || result.getStriveOrderResultCode() != StriveOrderResultCode.SUCCESS ) {
            return;
        }

        final BroadOrder order = host.getOrder();
        // Drops results that belong to another order. The null-order check runs first, so
        // TextUtils.equals never compares against a missing order.
        if (null == order || !TextUtils.equals(order.mOid, result.getOrderID())) {

            LogService.getInstance().info(TAG, "onChanged cancelled. order is null or orderId mismatch. cached oid = "
                    + (order != null ? order.getOid() : null) +
                    ", resultOid = " + result.getOrderID());
            return;
        }

        // Orders that FlavorBroadOrderManager marks as order-selector orders are left out.
        if (FlavorBroadOrderManager.isHhOrderSelectorOrder(order)) {
            LogService.getInstance().info(TAG, "onChanged cancelled. isHhOrderSelectorOrder");
            return;
        }

        LogService.getInstance().info(TAG, "onChanged -> result.striveType = " + result.striveType + ", order.mPullType = " + order.mPullType);
        // Either condition is enough. For example, striveType 0 with mPullType 4 still goes to
        // serving, while striveType 0 with mPullType 2 does nothing.
        if (result.striveType == 1 || order.mPullType == 4) {
             processOrderToServing(order);
        }
    }

    void processOrderToServing(BroadOrder order) {
        LogService.getInstance().info(TAG, "processOrderToServing: " + order.getOid());
        ViewHelper.getInstance().dismissAll();
        ServingStateTools.reset();
        FlavorBroadOrderManager.successToServing(order);
        // The cache is cleared last, after successToServing has already received the order through
        // the local variable.
        host.clear();
    }

    /**
     * param must be non-null. Returns null when there are no extras or when the value under
     * "topSpeed" is missing or not a TopSpeedInfo. Intent.getExtras returns a copy, so only
     * param.removeExtra changes the Intent, and a second call on the same Intent returns null.
     */
    TopSpeedInfo extractTopSpeedInfo(Intent param) {

        final Bundle extras = param.getExtras();
        if (null != extras) {
            Parcelable parcelable = extras.getParcelable(EXTRA_TOP_SPEED);
            if (parcelable instanceof TopSpeedInfo) {
                TopSpeedInfo topSpeedInfo = (TopSpeedInfo) parcelable;
                extras.remove(EXTRA_TOP_SPEED);
                param.removeExtra(EXTRA_TOP_SPEED);
                return topSpeedInfo;
            }
        }

        return null;
    }

}
