/*
 * Registers, through the SPI service-provider annotation, an implementation of the order selector
 * service whose only working part is a page-name resolver used for page tracking. show ignores all
 * of its arguments, and getTabConfig returns the single resolver created in the constructor. The
 * resolver maps the selector activity and its instant-list and intercept fragments to fixed page
 * names, and returns null for anything else.
 */
package com.didi.sdk.business.orderselector;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.PageTracker;
import com.didi.sdk.business.api.orderselector.OrderSelectorServiceProvider;
import com.didi.sdk.business.orderselector.view.OrderSelectorActivity;
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderListFragment;
import com.didi.sdk.business.orderselector.view.instant_list.InstantOrderWrapperFragment;
import com.didi.sdk.business.orderselector.view.timefence.TimeFenceInterceptFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = OrderSelectorServiceProvider.class)
public class OrderSelectorProviderImpl implements OrderSelectorServiceProvider {
    /**
     * Created once per provider and returned on every getTabConfig call, so all callers share one
     * resolver, which holds no fields of its own.
     */
    private final PageTracker.PageNameResolver pageNameProvider;

    public OrderSelectorProviderImpl() {
        pageNameProvider = new PageNameProvider();
    }

    @Override
    public void show(int operation, Context context, String orderId, String oids, String pushToken, String token) {
        // do nothing
    }

    @Override
    public PageTracker.PageNameResolver getTabConfig() {
        return pageNameProvider;
    }

    private static class PageNameProvider implements PageTracker.PageNameResolver {

        @Override
        public String getActivityPageName(Activity activity) {
            if (activity instanceof OrderSelectorActivity) {
                return "order_selector";
            } else {
                return null;
            }
        }

        @Override
        public String getFragmentPageName(Fragment fragment) {
            // The list fragment and its wrapper both report the same name, so page tracking counts
            // either one as the instant-list page.
            if (fragment instanceof InstantOrderListFragment || fragment instanceof InstantOrderWrapperFragment) {
                return "order_selector_instant_list";
            } else if (fragment instanceof TimeFenceInterceptFragment) {
                return "order_selector_instant_intercept";
            } else {
                return null;
            }
        }
    }
}
