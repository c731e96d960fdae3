/*
 * Route handler for bundle urls: open only records the url so getUrl can return it, and close does
 * nothing.
 */
package com.didi.payment.base.router.scheme;

import android.content.Context;

import java.util.Map;

public class BundleUrlHandler implements RouteHandler {

    private String url;

    @Override
    public void open(Context context, String url, Map<String, Object> params, ResultCallback callback) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }

}
