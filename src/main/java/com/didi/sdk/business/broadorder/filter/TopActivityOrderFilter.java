/*
 * Decides from the page on top whether a broadcast order may be shown, and keeps the matching
 * reason for getFilterType. A page must first pass the manager's page check, or, for a forced
 * order, the page rules. After that, a serving page drops the order unless it is a serial order
 * during serving status code 4.
 */
package com.didi.sdk.business.broadorder.filter;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;

/**
 * 播单时 top页面状态过滤 <br>
 *
 */
public class TopActivityOrderFilter implements DriverOrderFilter {

    private static final String TAG = "TopActivityOrderFilter -> ";

    /**
     * Cleared at each accept with a BroadOrderBase and set only on the paths that return true.
     */
    private DriverOrderFilterType filterType;

    @Override
    public boolean accept(Object object) {
        if (!(object instanceof BroadOrderBase)) {
            return false;
        }
        final BroadOrderBase broadOrderBase = (BroadOrderBase) object;
        filterType = null;

        FragmentActivity topActivity = ContextProviderService.getInstance().getTopActivity();
        // With no top page known, nothing is checked and the order passes.
        if (topActivity != null) {
            LogService.getInstance().log(TAG, "onFilter -> top page = "+topActivity.getClass().getName());
            // The branches are ordered: a page the manager accepts needs nothing more. Otherwise
            // only a forced order on a page the rules allow may continue, and every other case is
            // dropped as unable to show.
            if (BroadOrderManager.getInstance().filterActivity(topActivity)) {
                // continue
            } else if (broadOrderBase.isForcePlay()) {
                if (PageRules.getInstance().isAllowed(topActivity)) {
                    // continue
                }
                else {
                    LogService.getInstance().log(TAG, "onFilter -> true (page disallow, page = "+topActivity.getClass().getName()+")");
                    filterType = DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
                    return true;
                }
            } else {
                LogService.getInstance().log(TAG, "onFilter -> true (page disallow, page = "+topActivity.getClass().getName()+")");
                filterType = DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
                return true;
            }
            // Both continuing branches reach this serving-page check, so even a forced order can
            // still be dropped here.
            ServingStatus status = OrderServingService.getInstance().getServingState().getStatus();
            if (OrderServingService.getInstance().isServingPage(topActivity)) {
                // The null guard keeps a missing status from failing; only a serial order with
                // status code 4 gets through a serving page.
                if (status != null && status.getStatusCode() == 4 && broadOrderBase.isSerialOrder()) {
                    LogService.getInstance().log(TAG, "onFilter -> false (on Trip with send psg state  & is serial order)");
                    return false;
                }
                LogService.getInstance().log(TAG, "onFilter -> true");
                filterType = DriverOrderFilterType.DriverOrderFilterType_IsServerCanNotShowOrder;
                return true;
            }
        } else {
            LogService.getInstance().log(TAG, "onFilter false (top page is null)");
        }
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return filterType;
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        return null;
    }
}
