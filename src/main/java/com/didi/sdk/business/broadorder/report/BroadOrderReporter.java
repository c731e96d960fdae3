/*
 * Sends a refusal of a broadcast order through a new BroadOrderRefuser on each call.
 */
package com.didi.sdk.business.broadorder.report;

import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.broadorder.BroadOrderRefuser;
import com.didi.sdk.business.broadorder.model.BroadOrder;

/**
 * Tells the server that the driver let a shown order go: refused on the page (isDialog) or left
 * until its time ran out.
 */
public final class BroadOrderReporter {

    private BroadOrderReporter() {
    }

    /**
     * Sends the refusal; with no listener its outcome goes to the order cache.
     */
    public static void reportCancel(BroadOrder order, boolean isDialog, BroadOrderRefuser.RefuseOrderListener listener) {
        // With no listener, the refusal's outcome goes to a RefuseOrderCallback built on the
        // BroadOrderManager's order cache.
        if (listener == null) {
            listener = new BroadOrderRefuser.RefuseOrderCallback(BroadOrderManager.getInstance().getBroadOrderCache());
        }
        new BroadOrderRefuser().refuse(order, isDialog, listener);
    }
}
