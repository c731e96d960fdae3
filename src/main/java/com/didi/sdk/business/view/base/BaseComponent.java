/*
 * Subclasses supply the view factory, the presenter factory and the binding step. init calls them
 * in that order, view then presenter then bind, and keeps both results. Both getters return null
 * before init runs, and each further init call replaces the previous pair.
 */
package com.didi.sdk.business.view.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A part of a page: made by {@link #init} as its view and presenter, bound together; the page
 * then shows {@link #getView()}.
 */
public abstract class BaseComponent {

    private IView view;
    private IPresenter presenter;

    protected abstract IView onCreateView(Context context, ViewGroup container, String tag);

    protected abstract IPresenter onCreatePresenter(Context context, String tag);

    protected abstract void onBind(IView view, IPresenter presenter);

    public void init(Context context, ViewGroup container, String tag) {
        view = onCreateView(context, container, tag);
        presenter = onCreatePresenter(context, tag);
        onBind(view, presenter);
    }

    public IView getView() {
        return view;
    }

    public IPresenter getPresenter() {
        return presenter;
    }
}
