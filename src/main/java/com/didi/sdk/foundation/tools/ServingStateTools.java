/*
 * One static step over OrderServingService: unless an order is being served, the current order's
 * id is set to null; while serving, the current order keeps its id.
 */
package com.didi.sdk.foundation.tools;

import com.didi.sdk.business.api.serving.OrderServingService;

/**
 * The serving state the app keeps of the order the driver was on.
 */
public final class ServingStateTools {

    private ServingStateTools() {
    }

    /**
     * Forgets the order the driver was on, before a new order goes to its serving page; an
     * order still in service stays (a serial order is shown on its page).
     */
    public static void reset() {
        if (!OrderServingService.getInstance().isServing()) {
            OrderServingService.getInstance().getCurrentOrder().setOrderId(null);
        }
    }
}
