/*
 * Hands order-selector calls to the implementation fetched once from ServiceRegistry. If that
 * lookup yields null, show does nothing and getTabConfig returns null.
 */
package com.didi.sdk.business.api.orderselector;

import android.content.Context;

import com.didi.sdk.business.api.ConfigApi;
import com.didichuxing.foundation.service.ServiceRegistry;

public final class OrderSelectorManager implements OrderSelectorServiceProvider {

    private final OrderSelectorServiceProvider provider;

    private OrderSelectorManager() {
        provider = ServiceRegistry.getService(OrderSelectorServiceProvider.class).get();
    }

    public static final OrderSelectorManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, so the registry lookup runs
     * once, lazily and thread-safely.
     */
    private static final class Holder {
        static final OrderSelectorManager INSTANCE = new OrderSelectorManager();
    }

    @Override
    public final void show(int selectedIndex, Context context, String isOnline, String startCity, String endCity, String imageUrl) {
        if (provider != null) {
            provider.show(selectedIndex, context, isOnline, startCity, endCity, imageUrl);
        }
    }

    @Override
    public final ConfigApi.TabConfig getTabConfig() {
        return provider != null ? provider.getTabConfig() : null;
    }

}
