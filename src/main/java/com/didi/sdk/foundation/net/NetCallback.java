/*
 * The callback that NetClient drives. Its declared T also decides how NetClient parses the body,
 * and String means the raw text.
 */
package com.didi.sdk.foundation.net;

/**
 * The reply to one request: onSuccess gets the reply parsed into T (the type argument the
 * callback is declared with), onFailure a reply that could not be had or read. The first argument
 * is the request's URL.
 */
public interface NetCallback<T> {

    void onSuccess(String s, T t);

    void onFailure(String s, BaseNetResponse baseNetResponse);
}
