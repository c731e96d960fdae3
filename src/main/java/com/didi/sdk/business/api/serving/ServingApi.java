/*
 * Answers a page's question about a taken order within the call itself, from OrderServingService,
 * after opening the order's serving page if asked.
 */
package com.didi.sdk.business.api.serving;

import com.didi.sdk.business.api.serving.state.ServingStatus;

/**
 * The state of an order the driver has taken, as the pages that hand an order to serving ask it.
 */
public final class ServingApi {

    ServingApi() {
    }

    /**
     * Asks the state of the taken order, first opening its serving page when openPage is set: the
     * callback gets the served order's state, or onError when no order is in service.
     */
    public void queryStatus(String orderId, boolean openPage, StatusCallback callback) {
        OrderServingService service = OrderServingService.getInstance();
        if (openPage) {
            service.getNavigator().open(orderId, true, null);
        }
        // Once open has run the serving page is set, so the answer comes from the order cache's
        // current order; without openPage and with no serving page, onError follows.
        ServingStatus status = service.getServingState().getStatus();
        if (status != null) {
            callback.onStatus(status);
        } else {
            callback.onError();
        }
    }

    public interface StatusCallback {

        void onStatus(ServingStatus status);

        void onError();
    }
}
