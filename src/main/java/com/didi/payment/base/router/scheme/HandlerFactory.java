/*
 * Picks a RouteHandler by url prefix; subclasses can swap the bundle, web or native handler by
 * overriding the protected factory methods.
 */
package com.didi.payment.base.router.scheme;

public class HandlerFactory {

    /**
     * Prefixes are tried in order, and "http" also matches "https" urls. Unmatched urls get an
     * IntentActionHandler, and a null url throws NullPointerException.
     */
    public final RouteHandler create(String url) {
        RouteHandler handler;
        if (url.startsWith("njbundle")) {
            handler = createBundleHandler();
        } else if (url.startsWith("http") || url.startsWith("https")) {
            handler = createWebHandler();
        } else if (url.startsWith("native")) {
            handler = createNativeHandler();
        } else {
            handler = new IntentActionHandler();
        }
        return handler;
    }

    protected RouteHandler createBundleHandler() {
        return new BundleUrlHandler();
    }

    protected RouteHandler createWebHandler() {
        return new WebPageHandler();
    }

    protected RouteHandler createNativeHandler() {
        return new NativeHandler();
    }

}
