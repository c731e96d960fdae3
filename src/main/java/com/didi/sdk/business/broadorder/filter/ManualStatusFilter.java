/*
 * Drops orders while a static manual listen state is non-zero, and turns that state into a
 * one-shot result builder.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderFactory;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didichuxing.foundation.registry.annotation.Registered;

/**
 * Filters orders while a manual listen state is set. <br/>
 *
 */
@Registered(service = DriverOrderFilter.class)
public class ManualStatusFilter implements DriverOrderFilter {

    private static final String TAG = "ManualStatusFilter -> ";

    /**
     * Zero means no manual state; any other value drops orders and is copied into the builder's
     * status by getFilterOrder.
     */
    static public int manualListenState = 0;

    private final BroadOrderHelper builder = BroadOrderFactory.create();

    @Override
    public boolean accept(Object object) {
        boolean accept = manualListenState != 0;
        LogService.getInstance().log(TAG, "onFilter: "+accept+" (sManualListenState = "+manualListenState+")");
        return accept;
    }
    
    @Override
    public BroadOrderHelper getFilterOrder() {
        // Consumes the state: state 1 gives status 1 and type 9, state 2 gives status 2 with no
        // type. Afterwards the state is 0, so a second call yields status 0 and accept returns
        // false.
        builder.reset().setStatus(manualListenState);
        if (manualListenState == 1) {
            builder.setType(9);
        }
        // reset manualListenState once it has been read.
        manualListenState = 0;
        return builder;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return null;
    }
}
