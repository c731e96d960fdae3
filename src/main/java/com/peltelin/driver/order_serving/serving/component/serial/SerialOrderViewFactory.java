/*
 * Builds the view and presenter pair for a serial order card, handing the same Listener given to
 * the constructor to every presenter it creates, so card taps and long presses reach whoever owns
 * the factory.
 */
package com.peltelin.driver.order_serving.serving.component.serial;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.sdk.business.view.base.BaseViewFactory;
import com.peltelin.driver.order_serving.serving.component.serial.presenter.SerialOrderPresenter;
import com.peltelin.driver.order_serving.serving.component.serial.view.SerialOrderView;

public class SerialOrderViewFactory extends BaseViewFactory<SerialOrderView, SerialOrderPresenter> {

    /**
     * Receives card clicks and long clicks; the presenter is given this instance, so the factory's
     * owner decides what they do.
     */
    public interface Listener {
        void onCardClick();

        void onCardLongClick();
    }

    private final Listener listener;

    public SerialOrderViewFactory(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected SerialOrderView createView(Context context, ViewGroup parent, String orderId) {
        return new SerialOrderView(context, parent);
    }

    @Override
    protected SerialOrderPresenter createPresenter(Context context, String orderId) {
        return new SerialOrderPresenter(context, listener);
    }

    @Override
    protected void bindViewPresenter(SerialOrderView view, SerialOrderPresenter presenter) {
        view.setPresenter(presenter);
    }
}
