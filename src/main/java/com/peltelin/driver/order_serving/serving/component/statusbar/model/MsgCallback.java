/*
 * Callback pair for an asynchronous message-box request: payload on success, nothing on failure.
 */
package com.peltelin.driver.order_serving.serving.component.statusbar.model;

public interface MsgCallback<T> {
    void onSuccess(T msgBox);

    void onFailure();
}
