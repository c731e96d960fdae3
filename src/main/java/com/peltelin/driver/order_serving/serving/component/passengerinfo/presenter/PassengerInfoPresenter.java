/*
 * Presenter for the passenger panel. It owns a SubPassengerInfoPresenter built with the same
 * context and starts and ends it with the panel. Call and IM taps both send the held order's info
 * to OrderInfoService.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.business.api.OrderInfoService;
import com.didi.sdk.business.view.base.IPresenter;
import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.presenter.SubPassengerInfoPresenter;
import com.peltelin.driver.order_serving.serving.component.subpassengerinfo.view.SubPassengerInfoView;

/**
 * The passenger panel's presenter: it drives the serial order's passenger card and reaches the
 * passenger of the order in service.
 */
public class PassengerInfoPresenter implements IPresenter {

    private final Context context;
    private final SubPassengerInfoPresenter subPassengerInfoPresenter;

    public PassengerInfoPresenter(Context context) {
        this.context = context;
        subPassengerInfoPresenter = new SubPassengerInfoPresenter(context);
    }

    /**
     * Call once the card view exists. The sub-presenter must have its view before onCreatePage
     * runs.
     */
    public void bindView(SubPassengerInfoView view) {
        subPassengerInfoPresenter.setView(view);
        subPassengerInfoPresenter.onCreatePage();
    }

    public void onCallClicked() {
        // The cast needs the constructor's context to be an Activity. Any other Context throws
        // ClassCastException here.
        OrderInfoService.getInstance().send((Activity) context, OrderInfoProvider.getOrderInfo());
    }

    /**
     * The app carries no IM: the passenger is reached as by a call.
     */
    public void onImClicked() {
        onCallClicked();
    }

    public void onDestroy() {
        // Pairs with the onCreatePage in bindView.
        subPassengerInfoPresenter.onDestroyPage();
    }
}
