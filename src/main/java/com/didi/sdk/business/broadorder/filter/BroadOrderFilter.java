/*
 * Runs an incoming broadcast order through a fixed chain of filters and reports whether it must be
 * dropped. The first filter whose accept returns true stops the chain. That filter's type is then
 * read, recorded against the order and sent as a stats event. Filters that compute their type
 * inside accept are therefore read right after that call.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.FilteredOrderRecorder;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.broadorder.stats.BroadOrderBizOmegaUtil;

import java.util.Arrays;
import java.util.List;

public class BroadOrderFilter {

    private static final String TAG = "BroadOrderFilter -> ";

    private final List<DriverOrderFilter> filters;

    /**
     * List order is precedence: when several filters would match an order, only the earliest is
     * recorded and reported.
     */
    public BroadOrderFilter() {
        filters = Arrays.asList(
            new FlagFilter(),
            new CallFilter(),
            new CarStatusFilter(),
            new TopActivityOrderFilter(),
            new OrderIntervalFilter()
        );
    }

    public boolean filterOrder(BroadOrderBase base) {
        boolean filterIn = false;
        for (DriverOrderFilter driverOrderFilter : filters) {
            if (driverOrderFilter.accept(base)) {
                filterIn = true;

                // set filter type
                FilteredOrderRecorder.getInstance()
                    .setFilterType(base, driverOrderFilter.getFilterType().getValue());

                LogService.getInstance().log(TAG, "filterOrder true (filter: " + driverOrderFilter + ")");

                // omega report
                BroadOrderBizOmegaUtil.kf_order_filtered_en(base.getOrderId(),
                    base.getPushToken(), driverOrderFilter.getFilterType().getValue());
                break;
            }
        }
        // The per-order result log is kept out of release builds.
        if (!AppConfigProvider.getInstance().isRelease()) {
            LogService.getInstance().debug(TAG + "filterOrder result: " + filterIn + ", oid = " + base.getOrderId());
        }
        return filterIn;
    }
}
