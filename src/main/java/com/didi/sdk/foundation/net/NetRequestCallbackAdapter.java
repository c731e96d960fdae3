/*
 * Does the same forwarding as NetRequestCallback for subclasses that extend a class. onSuccess and
 * onFailure pass their arguments unchanged to the two abstract receive methods, which every
 * subclass must implement.
 */
package com.didi.sdk.foundation.net;

/**
 * A request callback under the names the modules implement: onReceiveResponse for a reply,
 * onReceiveError for none.
 */
public abstract class NetRequestCallbackAdapter<T> implements NetCallback<T> {

    public abstract void onReceiveResponse(String id, T result);

    public abstract void onReceiveError(String id, BaseNetResponse response);

    @Override
    public void onSuccess(String s, T t) {
        onReceiveResponse(s, t);
    }

    @Override
    public void onFailure(String s, BaseNetResponse baseNetResponse) {
        onReceiveError(s, baseNetResponse);
    }
}
