/*
 * Activity that loads a running order's travel detail through TravelDetailPresenter and shows it
 * in TravelDetailView. onCreate wires things in a fixed order: it builds the presenter, gives it
 * to the view, registers the broadcasts, and only then loads the detail. The presenter reports
 * back through showLoading, showDetail and showError, and every registered broadcast is handed to
 * it to act on. onDestroy unregisters the broadcasts, ends the presenter and drops any loading
 * dialog still open.
 */
package com.peltelin.driver.order_serving.traveldetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.peltelin.driver.R;
import com.peltelin.driver.order_serving.traveldetail.model.NTripInfoResponse;
import com.peltelin.driver.order_serving.traveldetail.view.TravelDetailView;

/**
 * The travel detail page of a running order ({@code params_oid}): the order card from the server
 * with the operations the driver may take on it. It closes when the order is cancelled, its
 * destination change is asked for, or a serial order is shown.
 */
public class SubTravelDetailPage extends FragmentActivity implements TravelDetailContract.View, TravelDetailContract.Callback {

    public static final String PARAMS_OID = "params_oid";

    private TravelDetailContract.Presenter presenter;
    private TravelDetailView travelDetailView;
    private String orderId;

    /**
     * Each action registered in onCreate arrives here. The presenter decides what the intent means
     * for the page.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.handleIntent(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_page);
        travelDetailView = findViewById(R.id.travel_detail_view);
        // The new presenter is not stored here. The presenter field is filled only through
        // setPresenter while it is built, and the next line needs that field non-null.
        new TravelDetailPresenter(this);
        travelDetailView.setPresenter(presenter, this);
        // Registered before the load starts, so a broadcast that arrives while loading still
        // reaches the presenter.
        BroadcastHelper.register(receiver, "action_order_canceled_by_driver", "action_order_cancel_by_passenger",
                "action_request_modify_destination", "action_serial_view_show", "action_serial_received_view_show");
        // Null when the intent has no params_oid. That null is passed to loadTravelDetail
        // unchanged.
        orderId = getIntent().getStringExtra(PARAMS_OID);
        presenter.loadTravelDetail(orderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no broadcast reaches the presenter after its onDestroy.
        // hideLoading then closes a dialog left from an unfinished load.
        BroadcastHelper.unregister(receiver);
        presenter.onDestroy();
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void setPresenter(TravelDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivity() {
        // Returns null once the page is finishing or destroyed. The presenter can use this to tell
        // the page is gone before touching it.
        return isFinishing() || isDestroyed() ? null : this;
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().showLoading(this, getString(R.string.travel_detail_loading));
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismissLoading(this);
    }

    @Override
    public void showError() {
        ToastManager.getInstance().showToast(R.string.travel_detail_load_failed);
    }

    @Override
    public void showDetail(NTripInfoResponse.TravelDetail detail) {
        travelDetailView.bindTravelDetail(detail, true, null);
    }

    @Override
    public void showDetail(String orderId) {
        // Switches the page to another order id. This load and later refreshes use that id.
        this.orderId = orderId;
        refresh();
    }

    @Override
    public void refresh() {
        // Reloads whichever id orderId holds now, which may be the one set by showDetail(String).
        presenter.loadTravelDetail(orderId);
    }

    /**
     * An operation button of the order card: hands the tapped operation to the presenter.
     */
    public static class OperationClickListener implements android.view.View.OnClickListener {

        private final NTripInfoResponse.Operation operation;
        private final TravelDetailContract.Presenter presenter;
        private final String orderId;

        /**
         * The operation and order id are fixed when the listener is made, so each button reports
         * its own operation.
         */
        public OperationClickListener(NTripInfoResponse.Operation operation, TravelDetailContract.Presenter presenter, String orderId) {
            this.operation = operation;
            this.presenter = presenter;
            this.orderId = orderId;
        }

        @Override
        public void onClick(android.view.View v) {
            presenter.handleOperation(operation, orderId);
        }
    }
}
