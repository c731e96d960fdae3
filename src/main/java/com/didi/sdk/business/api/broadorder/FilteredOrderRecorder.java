/*
 * Keeps the latest filtered broadcast order and its filter type in one shared instance; each
 * setFilterType call overwrites both.
 */
package com.didi.sdk.business.api.broadorder;

import com.didi.sdk.business.api.broadorder.filter.BroadOrderBase;

/**
 * The last broadcast order that a filter kept from the driver, and why (its filter type).
 */
public final class FilteredOrderRecorder {

    private static final FilteredOrderRecorder INSTANCE = new FilteredOrderRecorder();

    private volatile BroadOrderBase order;
    private volatile int filterType;

    private FilteredOrderRecorder() {
    }

    public static FilteredOrderRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the earlier pair; a null order is stored as given.
     */
    public void setFilterType(BroadOrderBase order, int filterType) {
        this.order = order;
        this.filterType = filterType;
    }
}
