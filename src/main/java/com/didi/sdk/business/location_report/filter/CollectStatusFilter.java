/*
 * Decides whether location-stream order listening should be blocked, and records the reason in a
 * helper that callers read back. accept runs a fixed chain of checks where the first match wins: a
 * feature flag, the top activity, the order-filter page, then an active order broadcast. Each
 * blocking branch writes status, code and type into one shared helper before returning true.
 */
package com.didi.sdk.business.location_report.filter;

import androidx.fragment.app.FragmentActivity;

import com.didi.business.location_report.LocationReportFlavor;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.FilterPageChecker;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderFactory;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didichuxing.foundation.registry.annotation.Register;

@Register(service = DriverOrderFilter.class)
public class CollectStatusFilter implements DriverOrderFilter {

    private static final String TAG = "CollectStatusFilter -> ";

    /**
     * Created once per instance and returned by getFilterOrder, so readers see the values from the
     * most recent blocking call to accept.
     */
    private final BroadOrderHelper broadOrderManager;

    public CollectStatusFilter() {
        broadOrderManager = BroadOrderFactory.create();
    }

    @Override
    public boolean accept(Object data) {
        // When this flag reports enabled, accept returns false at once, skips every check below
        // and leaves the helper unchanged.
        if (LocationReportFlavor.isCollectStatusFilterEnable()) {
            LocationReportService.logWithTag(TAG, "坐标流听单状态判断 未应用!! (Apollo开关已打开)");
            return false;
        }
        // A null top activity skips the page check and falls through to the filter-page and
        // broadcast checks.
        FragmentActivity activity = ContextProviderService.getInstance().getTopActivity();
        // 检查当前页面是否可接单
        if (null != activity && !BroadOrderServiceProviderImpl.getInstance().filterActivity(activity)) {
            LocationReportService.logWithTag(TAG, "坐标流听单状态判断 -> 不应该听单! (当前页面不听单：" + activity.getClass().getName() + ")");
            // 不可接单：依次设置过滤模式、结果码与原因码
            broadOrderManager.setStatus(1)
                    .setCode(1002)
                    .setType(1);
            return true;
        }
        // 检查是否在筛单页面
        else if (FilterPageChecker.getInstance().isInFilterPage()) {
            LocationReportService.logWithTag(TAG, "坐标流听单状态判断 -> 不应该听单! (位于筛订单页面)");
            // Same status and code as the page check; type 2 instead of 1 tells the two reasons
            // apart.
            broadOrderManager.setStatus(1)
                    .setCode(1002)
                    .setType(2);
            return true;
        }
        // 判断是否正在播单
        else if (BroadOrderServiceProviderImpl.getInstance().isFilteringEnabled()) {
            LocationReportService.logWithTag(TAG, "坐标流听单状态判断 -> 不应该听单! (正在播单)");
            BroadOrderBase baseOrder = BroadOrderServiceProviderImpl.getInstance().getFilterOrder();
            // Without a broadcast order the helper keeps earlier values, yet listening is still
            // blocked; otherwise the code is 1003 when that order is filtered and 1004 when it is
            // not.
            if (null != baseOrder) {
                broadOrderManager.setStatus(1)
                        .setCode(baseOrder.isFiltered() ? 1003 : 1004)
                        .setType(4);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        return broadOrderManager;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        // Always null: this filter declares no filter type.
        return null;
    }

}
