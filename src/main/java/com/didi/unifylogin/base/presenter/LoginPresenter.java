/*
 * Generic presenter whose start simply enters the flow at whatever state its view currently
 * reports, delegating the actual transition to goToState.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.LoginView;

/**
 * 用来进行页面逻辑启动
 */
public class LoginPresenter<V extends LoginView> extends BasePresenter<V> implements Starter {

    public LoginPresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void start() {
        goToState(view.getState());
    }

}
