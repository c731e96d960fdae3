/*
 * Ordered list of driver order filters in which the first filter that accepts an order decides the
 * result. filterOrder also asks the broad-order service to score the order with that filter's type
 * value. findFilterResult returns that filter's getFilterOrder result.
 */
package com.didi.sdk.business.location_report;

import com.didi.sdk.business.api.broadorder.BroadOrderServiceProviderImpl;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrder;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;

import java.util.ArrayList;

public class OrderFilterChain {

    private final ArrayList<DriverOrderFilter> filters = new ArrayList<DriverOrderFilter>();

    /**
     * A null filter is rejected with false. Duplicates are kept, so the same filter can be tried
     * twice.
     */
    public synchronized boolean addFilter(DriverOrderFilter filter) {
        if (filter == null) {
            return false;
        }
        return filters.add(filter);
    }

    public boolean filterOrder(BroadOrderBase orderData) {
        if (orderData == null) {
            // A null order counts as passing, without being logged or scored.
            return true;
        }
        LocationReportService.logLocationReport("filterOrder OrderId:" + orderData.getOrderId());
        if (filters.size() > 0) {
            for (DriverOrderFilter filter : filters) {
                if (filter.accept(orderData)) {
                    BroadOrderServiceProviderImpl.getInstance().calculateScore(orderData, filter.getFilterType().getValue());
                    return true;
                }
            }
        }
        // Reached with an empty list, or when no filter accepts the order.
        return false;
    }

    public BroadOrderHelper findFilterResult(BroadOrder order) {
        if (filters.size() <= 0) {
            return null;
        }
        for (DriverOrderFilter filter : filters) {
            if (filter.accept(order)) {
                return filter.getFilterOrder();
            }
        }
        // Null covers both an empty list and no filter accepting the order.
        return null;

    }

}
