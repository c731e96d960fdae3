/*
 * create calls createView, then createPresenter, then bindViewPresenter, and returns only the
 * view. The presenter is therefore reachable only through whatever the binding step stores. V and
 * P are unbounded, so any view or presenter type fits.
 */
package com.didi.sdk.business.view.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Makes a component's view and its presenter for an order and binds them; the page shows the view.
 */
public abstract class BaseViewFactory<V, P> {

    protected abstract V createView(Context context, ViewGroup parent, String orderId);

    protected abstract P createPresenter(Context context, String orderId);

    protected abstract void bindViewPresenter(V view, P presenter);

    public V create(Context context, ViewGroup parent, String orderId) {
        V view = createView(context, parent, orderId);
        bindViewPresenter(view, createPresenter(context, orderId));
        return view;
    }
}
