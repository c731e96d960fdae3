/*
 * Exposes the broadorder module through BroadOrderServiceProvider, registered with
 * Registry.Service. Most methods delegate to the BroadOrderManager singleton or its order cache.
 * filterIntent hands the intent to SpeedOrderCardFragment.tryShow, and setFilterMode writes a
 * static field of ManualStatusFilter. Each provider instance creates one TagProviderImpl and
 * returns it as its filter config.
 */
package com.didi.sdk.business.broadorder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.didi.sdk.business.api.FilterSettings;
import com.didi.sdk.business.api.PageTagManager;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider;
import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;
import com.didi.sdk.business.broadorder.filter.ManualStatusFilter;
import com.didi.sdk.business.broadorder.view.show.GrabOrderShowFragment;
import com.didi.sdk.business.broadorder.view.speedordercard.SpeedOrderCardFragment;
import com.didichuxing.foundation.registry.Registry;

import java.math.BigInteger;

/**
 * Description: 广播订单 外部调用类
 *
 */
@Registry.Service(api = BroadOrderServiceProvider.class)
public class BroadOrderServiceProviderImpl implements BroadOrderServiceProvider {

    private final TagProviderImpl tagProvider;

    public BroadOrderServiceProviderImpl() {
        tagProvider = new TagProviderImpl();
    }

    @Override
    public boolean isFilteringEnabled() {
        // Filtering is reported as enabled only while the manager reports an order being
        // broadcast.
        return BroadOrderManager.getInstance().isBroadingOrder();
    }

    @Override
    public BroadOrderBase getFilterOrder() {
        return BroadOrderManager.getInstance().getBroadOrderCache().getOrder();
    }

    @Override
    public LiveData<BroadOrderBase> getFilterOrderLiveData() {
        // LiveData lets observers react to cache updates instead of calling getFilterOrder
        // repeatedly.
        return BroadOrderManager.getInstance().getBroadOrderCache().getOrderStatus();
    }

    @Override
    public boolean filterActivity(Activity activity) {
        return BroadOrderManager.getInstance().filterActivity(activity);
    }

    @Override
    public boolean filterIntent(FragmentActivity fragmentActivity, Intent intent) {
        return SpeedOrderCardFragment.tryShow(fragmentActivity, intent);
    }

    @Override
    public BigInteger calculateScore(BroadOrderBase broadOrderInfo, int showType) {
        // showType is passed through unchanged; the score is whatever the manager's filter request
        // returns.
        return BroadOrderManager.getInstance().sendFilterRequest(broadOrderInfo, showType);
    }

    @Override
    public void setFilterMode(int mode) {
        // The field is static, so the mode applies across the whole process, not to this provider
        // alone.
        ManualStatusFilter.manualListenState = mode;
    }

    @Override
    public FilterSettings.FilterConfig getFilterConfig() {
        // Every call returns the same instance, created in the constructor.
        return tagProvider;
    }

    /**
     * Also implements PageTagManager.Callback, so the same object supplies page tags for fragments
     * and activities.
     */
    private static class TagProviderImpl extends FilterSettings.FilterConfig implements PageTagManager.Callback {
        @Override
        public String getPageTag(Fragment component) {
            // instanceof also matches subclasses; any other fragment, or null, yields null.
            if (component instanceof SpeedOrderCardFragment) {
                return "broadorder_speed";
            } else if (component instanceof GrabOrderShowFragment) {
                return "broadorder_grab";
            }
            return null;
        }

        @Override
        public String getPageTag(Activity component) {
            // No activity gets a page tag here.
            return null;
        }
    }
}
