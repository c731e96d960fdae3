/*
 * Drops an order that arrives less than five seconds after the last strive time kept by the order
 * manager.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didi.sdk.tools.utils.SystemProperty;

/**
 *
 * 订单播单时间间隔过滤器
 *
 */
public class OrderIntervalFilter implements DriverOrderFilter {

    private static final String TAG = "OrderIntervalFilter -> ";

    /**
     * 播单间隔时间, 单位毫秒
     */
    private static final long MIN_INTERVAL_MS = 5000;

    @Override
    public boolean accept(Object object) {
        // Only positive differences under 5000 ms are dropped. With a last time of 10,000 and a
        // current time of 13,000, the difference is 3000 and the order is dropped; at 16,000 it is
        // 6000 and the order is kept. A zero or negative difference, such as after a clock set
        // back, lets the order through.
        long interval = SystemProperty.currentTimeMillis() - BroadOrderManager.getInstance().getLastStriveTime();
        if (interval < MIN_INTERVAL_MS && interval > 0) {
            LogService.getInstance().log(TAG, "onFilter true (interval = "+interval+")");
            return true;
        }
        LogService.getInstance().log(TAG, "onFilter false");
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return DriverOrderFilterType.DriverOrderFilterType_ViewCanNotShowOrder;
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        return null;
    }
}
