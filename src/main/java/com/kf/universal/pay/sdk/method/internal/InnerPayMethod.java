/*
 * A pay method that moves no money: pay ignores the prepay info and reports success to the
 * listener at once, if one is set. Every check accepts any argument, and both type and order are
 * 0.
 */
package com.kf.universal.pay.sdk.method.internal;

import android.content.Context;

import com.kf.universal.pay.sdk.method.model.PrepayInfo;

public class InnerPayMethod extends PayMethod {

    public InnerPayMethod(Context context) {
        super(context);
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public <T> boolean isSupported(T arg) {
        return true;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public <T> boolean isValid(T arg) {
        return true;
    }

    @Override
    public void pay(PrepayInfo o) {
        if (mCallBack != null) {
            mCallBack.onPaySuccess();
        }
    }
}
