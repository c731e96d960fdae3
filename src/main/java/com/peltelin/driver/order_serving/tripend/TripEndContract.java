/*
 * Declares the MVP contracts of the trip-end page. TripEndView extends TripEndHost, so the page
 * view also offers reload, finish and model access. The presenter and the renderer are both
 * components typed on TripEndView, while ButtonView is typed on TripEndModel. TripEndModel exposes
 * the order status, the TripEndStateHelper and the payment state.
 */
package com.peltelin.driver.order_serving.tripend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.order_serving.serving.view.ServingView;
import com.peltelin.driver.order_serving.tripend.pojo.TripEndOrder;
import com.peltelin.driver.order_serving.tripend.state.TripEndStateHelper;

/**
 * TripEnd模块的MVP分层契约。
 */
public interface TripEndContract {

    /**
     * TripEnd模块页面基础组件接口
     */
    interface TripEndComponent<T> extends ServingView<T> {

        /**
         * 创建页面
         *
         * @param inflater   LayoutInflater
         * @param parent 父容器
         */
        void createView(LayoutInflater inflater, ViewGroup parent);

        RawActivity getHostActivity();

        void onPageShow();
    }

    /**
     * TripEnd模块主页面接口
     */
    interface TripEndView extends TripEndHost {

        void hideLoading();

        void showEndTripPage();

        void showCancelDialog();

        void onDiscardClicked();

        void onPageShow();
    }

    interface TripEndPresenter extends TripEndComponent<TripEndView> {
        /**
         * Two entry points for a freshly loaded order: one also carries an int action, the other
         * takes the order alone.
         */
        void onOrderLoadedWithAction(TripEndOrder newOrder, int action);
        void onOrderLoaded(TripEndOrder newOrder);
    }

    interface TripEndModel {

        TripEndStateHelper getState();

        int getStatus();

        int getPayStatus();

        String getPayTypeText();

        boolean isStatusOf(final int status);

        boolean isPayDone();

        void refresh();

        void setPayInfo(String payTypeTxt, int payStatus);

        /**
         * Takes the pay flag in the same form as TripEndOrder.isPay, whose comment defines 0 as
         * pending and 1 as paid.
         */
        void setPayStatus(int isPay);
    }

    interface TripEndRenderer extends TripEndComponent<TripEndView> {

        void bindOrder(TripEndOrder order);
    }

    interface ButtonView extends ServingView<TripEndModel> {

        void showActionButtons(String bottomText,
                               final View.OnClickListener onLeftClicked,
                               final View.OnClickListener onRightClicked);

        /**
         * Receives the TripEndStateHelper rather than a raw order, so the view gets the order
         * together with its tag and soter data.
         */
        void bindPayState(int status, final TripEndStateHelper currentTripEndOrder);
    }

    interface TripEndHost {
        void reloadPage();

        void finishPage();

        TripEndModel getModel();
    }
}
