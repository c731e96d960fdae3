/*
 * Declares the travel detail page as a view and a presenter that hold each other, with the view
 * receiving its presenter through setPresenter. The presenter loads a trip by order id, runs the
 * operations the driver picks and follows the page's pause and destroy. The view draws the result,
 * or its loading or error state.
 */
package com.peltelin.driver.order_serving.traveldetail;

import android.app.Activity;
import android.content.Intent;

import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;

/**
 * The travel detail page (operations on a running order) and its presenter.
 */
public interface TravelDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        Activity getActivity();

        void showLoading();

        void hideLoading();

        void showError();

        /**
         * Draws a detail that is already loaded, unlike the overload below, which takes only an
         * order id.
         */
        void showDetail(NTripInfoResponse.TravelDetail detail);

        /** Shows the detail of the given order (loads it again). */
        void showDetail(String orderId);

        void refresh();

        void finish();
    }

    interface Presenter {
        void loadTravelDetail(String orderId);

        void onPause();

        /**
         * Takes one operation from an order's list in the reply, together with the id of the order
         * it belongs to.
         */
        void handleOperation(NTripInfoResponse.Operation operation, String orderId);

        void handleIntent(Intent intent);

        void onDestroy();

        void openOrderChat(String orderId);

        void sendOrderInfo(NOrderInfo orderInfo);

        NOrderInfo getOrderInfo(String orderId);

        void clearOrderState();
    }

    /** What the detail view reports back to its page. */
    interface Callback {
    }
}
