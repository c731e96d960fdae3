/*
 * Wraps the DriverOrderFilter found in ServiceRegistry behind one lazily built instance. With a
 * null delegate, accept returns false, so orders are rejected, and both getters return null.
 */
package com.didi.sdk.business.api.broadorder;

import com.didi.sdk.business.api.broadorder.filter.BroadOrderHelper;
import com.didi.sdk.foundation.protobuf.DriverOrderFilterType;
import com.didichuxing.foundation.service.ServiceRegistry;

public final class DriverOrderFilterProvider implements DriverOrderFilter {

    private final DriverOrderFilter delegate;

    private DriverOrderFilterProvider() {
        // The lookup happens once, when Holder first initializes; the result is then fixed for the
        // life of the process.
        delegate = ServiceRegistry.find(DriverOrderFilter.class).get();
    }

    public static final DriverOrderFilterProvider getInstance() {
        return Holder.instance;
    }

    @Override
    public final boolean accept(Object order) {
        // Any Object is passed straight through, so type checking is left to the delegate.
        return delegate != null && delegate.accept(order);
    }

    @Override
    public final DriverOrderFilterType getFilterType() {
        return delegate != null ? delegate.getFilterType() : null;
    }

    @Override
    public final BroadOrderHelper getFilterOrder() {
        return delegate != null ? delegate.getFilterOrder() : null;
    }

    private static final class Holder {

        final static DriverOrderFilterProvider instance = new DriverOrderFilterProvider();

    }
}
