/*
 * One handler per kind of link: open starts it and reports through the callback, getUrl tells
 * which link it serves, and close ends it.
 */
package com.didi.payment.base.router.scheme;

import android.content.Context;

import java.util.Map;

/**
 * Opens one kind of payment link (made by HandlerFactory, kept on HandlerStack).
 */
public interface RouteHandler {

    void open(Context context, String url, Map<String, Object> params, ResultCallback callback);

    String getUrl();

    void close();
}
