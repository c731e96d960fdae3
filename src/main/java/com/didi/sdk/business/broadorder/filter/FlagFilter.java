/*
 * Drops orders while broadcasting is switched off by a global flag, while another order is already
 * being broadcast, or while a pending-order check is running; the checks are tried in that order
 * and the first match returns.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;

public class FlagFilter implements DriverOrderFilter {

    private static final String TAG = "FlagFilter -> ";

    /**
     * Static and volatile, so a write from any thread turns filtering on or off for every instance
     * at once.
     */
    public static volatile boolean enabled = true;// when false, every order is filtered out
    
    @Override
    public boolean accept(Object object) {
        if (!enabled) {
            LogService.getInstance().log(TAG, "onFilter: true (!flag)");
            return true;
        }
        if (BroadOrderManager.getInstance().isBroadingOrder()) {
            LogService.getInstance().log(TAG, "onFilter: true (isBroadingOrder)");
            return true;
        }
        // check pending request
        if (OrderServingService.getInstance().getPendingOrderChecker().isChecking()) {
            LogService.getInstance().log(TAG, "onFilter: true (isCheckingPendingOrder)");
            return true;
        }
        LogService.getInstance().log(TAG, "onFilter: false");
        return false;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        // The same type is returned whichever of the three checks matched, including the disabled
        // flag.
        LogService.getInstance().debug("there is order pulling.");
        return DriverOrderFilterType.DriverOrderFilterType_OnOrderShowing;
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        // No result builder is offered for this filter.
        return null;
    }
}
