/*
 * Drops every order while the phone is in a call, whatever the order is, and supplies a preset
 * result builder for that case.
 */
package com.didi.sdk.business.broadorder.filter;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.broadorder.DriverOrderFilter;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderFactory;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didichuxing.foundation.registry.annotation.Registered;

@Registered(service = DriverOrderFilter.class)
public class CallFilter implements DriverOrderFilter {

    /**
     * One builder per filter instance; getFilterOrder resets and refills it, so every call returns
     * the same object and earlier callers see it change.
     */
    private final BroadOrderHelper builder = BroadOrderFactory.create();
    private static final String TAG = "CallFilter -> ";

    @Override
    public boolean accept(Object object) {
        // filtered while the driver is in a call
        boolean accept = ActivityUtils.Telephony.INSTANCE.isInCall(ContextProviderService.getInstance().getContext());
        LogService.getInstance().log(TAG, "onFilter: " + accept);
        return accept;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return DriverOrderFilterType.DriverOrderFilterType_OnCalling;
    }

    @Override
    public BroadOrderHelper getFilterOrder() {
        // Reset first so no field left from an earlier use leaks in beside the fixed code, status
        // and type.
        return builder.reset().setCode(1001).setStatus(1).setType(8);
    }
}
