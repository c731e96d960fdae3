/*
 * Declares a registry-found filter that decides whether an order object is accepted and reports
 * its filter type and a BroadOrderHelper describing the filtered order.
 */
package com.didi.sdk.business.api.broadorder;

import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didichuxing.foundation.registry.annotation.Registered;

@Registered
public interface DriverOrderFilter {

    boolean accept(Object order);

    DriverOrderFilterType getFilterType();

    BroadOrderHelper getFilterOrder();


}
