/*
 * Forwards every BroadOrderServiceProvider call to an implementation looked up once from
 * ServiceRegistry, through a lazily created single instance. When that lookup yields null, boolean
 * methods answer false, object getters answer null and setFilterMode does nothing. Callers
 * therefore get a usable object even with no provider registered, but must handle those defaults.
 */
package com.didi.sdk.business.api.broadorder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.didi.sdk.business.api.FilterSettings;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didichuxing.foundation.service.ServiceRegistry;

import java.math.BigInteger;

public final class BroadOrderServiceProviderImpl implements BroadOrderServiceProvider {

    private final BroadOrderServiceProvider delegate;

    private BroadOrderServiceProviderImpl() {
        // Runs only once, because the constructor is private and is called only from Holder; the
        // delegate is final, so a provider registered after this point is never picked up.
        delegate = ServiceRegistry.find(BroadOrderServiceProvider.class).get();
    }

    public static final BroadOrderServiceProviderImpl getInstance() {
        // The JVM initializes Holder on the first call here, so the registry lookup is deferred
        // until the instance is first needed and happens once.
        return Holder.instance;
    }

    @Override
    public final boolean isFilteringEnabled() {
        // Short-circuit && keeps a null delegate from being dereferenced; here the answer is then
        // false, meaning filtering is off.
        return delegate != null && delegate.isFilteringEnabled();
    }

    @Override
    public final BroadOrderBase getFilterOrder() {
        return delegate != null ? delegate.getFilterOrder() : null;
    }

    @Override
    public final LiveData<BroadOrderBase> getFilterOrderLiveData() {
        return delegate != null ? delegate.getFilterOrderLiveData() : null;
    }

    @Override
    public final boolean filterActivity(Activity activity) {
        return delegate != null && delegate.filterActivity(activity);
    }

    @Override
    public final boolean filterIntent(FragmentActivity activity, Intent intent) {
        return delegate != null && delegate.filterIntent(activity, intent);
    }

    @Override
    public final BigInteger calculateScore(BroadOrderBase order, int subtype) {
        return delegate != null ? delegate.calculateScore(order, subtype) : null;
    }

    @Override
    public final void setFilterMode(int mode) {
        // Silently drops the mode when no provider exists.
        if (delegate != null) delegate.setFilterMode(mode);
    }

    @Override
    public final FilterSettings.FilterConfig getFilterConfig() {
        return delegate != null ? delegate.getFilterConfig() : null;
    }

    private static final class Holder {

        final static BroadOrderServiceProviderImpl instance = new BroadOrderServiceProviderImpl();

    }
}
