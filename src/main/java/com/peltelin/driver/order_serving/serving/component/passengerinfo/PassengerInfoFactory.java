/*
 * Component that builds the passenger info view and presenter for a container and a phone value.
 * The base class's create and bind hooks delegate to protected methods, so a subclass can swap the
 * view, the presenter or the binding by overriding those methods.
 */
package com.peltelin.driver.order_serving.serving.component.passengerinfo;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.sdk.business.view.base.BaseComponent;
import com.didi.sdk.business.view.base.IPresenter;
import com.didi.sdk.business.view.base.IView;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.presenter.PassengerInfoPresenter;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.view.PassengerInfoContract;
import com.peltelin.driver.order_serving.serving.component.passengerinfo.view.PassengerInfoView;

public class PassengerInfoFactory extends BaseComponent {

    @Override
    protected IView onCreateView(Context context, ViewGroup container, String phone) {
        return createView(context, container, phone);
    }

    @Override
    protected IPresenter onCreatePresenter(Context context, String phone) {
        return createPresenter(context, phone);
    }

    @Override
    protected void onBind(IView view, IPresenter presenter) {
        // The casts require the base class to pass back the objects made by createView and
        // createPresenter; other types throw ClassCastException.
        bindViewAndPresenter((PassengerInfoContract) view, (PassengerInfoPresenter) presenter);
    }

    @Override
    public void init(Context context, ViewGroup viewGroup, String phone) {
        super.init(context, viewGroup, phone);
    }

    /**
     * 创建View对象
     *
     * @param context
     */
    protected PassengerInfoContract createView(Context context, ViewGroup container, String phone) {
        return new PassengerInfoView(context, container, phone);
    }

    /**
     * 创建Presenter对象
     *
     * @param context
     */
    protected PassengerInfoPresenter createPresenter(Context context, String phone) {
        // Only the context reaches the presenter; the phone value is used by the view alone.
        return new PassengerInfoPresenter(context);
    }

    protected void bindViewAndPresenter(PassengerInfoContract view, PassengerInfoPresenter presenter) {
    }

}
