package com.didi.sdk.business.api.serving;

import com.didi.sdk.business.api.serving.state.ServingStatus;

/**
 * The state of an order the driver has taken, as the pages that hand an order to serving ask it.
 */
public final class ServingApi {

    ServingApi() {
    }

    /**
     * Asks the state of the taken order, first opening the page of the order in service when
     * openPage is set and the app has one: the callback gets the served order's state, or onError
     * when the app holds none (the home page then takes the driver on at the grab's broadcast).
     */
    public void queryStatus(String orderId, boolean openPage, StatusCallback callback) {
        OrderServingService service = OrderServingService.getInstance();
        if (openPage && service.isServing()) {
            service.getNavigator().open(orderId, true, null);
        }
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
