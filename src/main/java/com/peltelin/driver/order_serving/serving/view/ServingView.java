/*
 * Generic view contract, where T is the type of presenter the view accepts.
 */
package com.peltelin.driver.order_serving.serving.view;

/**
 * A view of the order-serving pages, driven by the presenter it is given.
 */
public interface ServingView<T> {

    void setPresenter(T presenter);
}
