/*
 * Lets a module implement only onReceiveResponse and onReceiveError. The default onSuccess and
 * onFailure pass both arguments to them unchanged, and an implementer that overrides onSuccess or
 * onFailure itself skips that forwarding.
 */
package com.didi.sdk.foundation.net;

/**
 * The reply to one request under the names the modules use: onReceiveResponse is NetCallback's
 * onSuccess, onReceiveError its onFailure. The first argument is the request's URL.
 */
public interface NetRequestCallback<T> extends NetCallback<T> {

    void onReceiveResponse(String id, T response);

    void onReceiveError(String id, BaseNetResponse response);

    @Override
    default void onSuccess(String s, T t) {
        onReceiveResponse(s, t);
    }

    @Override
    default void onFailure(String s, BaseNetResponse baseNetResponse) {
        onReceiveError(s, baseNetResponse);
    }
}
