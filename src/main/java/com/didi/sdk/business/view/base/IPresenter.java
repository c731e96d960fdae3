package com.didi.sdk.business.view.base;

/**
 * The presenter of a page's component.
 */
public interface IPresenter {
}
