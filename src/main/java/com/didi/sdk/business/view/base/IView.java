package com.didi.sdk.business.view.base;

/**
 * The view of a page's component.
 */
public interface IView {
}
