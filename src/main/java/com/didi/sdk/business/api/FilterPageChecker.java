/*
 * Answers whether the top activity, as ContextProviderService reports it, is OrderSelectorActivity
 * or a subclass of it.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.business.orderselector.view.OrderSelectorActivity;

/**
 * Whether the driver is on the order-filter page (the order hall, {@code OrderSelectorActivity}),
 * where the location stream reports the driver as not listening for broadcast orders.
 */
public final class FilterPageChecker {

    private static final FilterPageChecker INSTANCE = new FilterPageChecker();

    private FilterPageChecker() {
    }

    public static FilterPageChecker getInstance() {
        return INSTANCE;
    }

    public boolean isInFilterPage() {
        Activity top = ContextProviderService.getInstance().getTopActivity();
        // A null top activity fails instanceof, so having no known activity counts as being
        // outside the filter page.
        return top instanceof OrderSelectorActivity;
    }
}
