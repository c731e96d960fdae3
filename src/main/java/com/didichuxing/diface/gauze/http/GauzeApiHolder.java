/*
 * Lazily builds one shared GauzeApi client and hands it out through getInstance.
 */
package com.didichuxing.diface.gauze.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class GauzeApiHolder {

    private static volatile GauzeApiHolder instance;

    private final GauzeApi api;

    private GauzeApiHolder(final Context context) {
        this.api = new RpcServiceFactory(context).newRpcService(GauzeApi.class, GauzeUrls.getBaseUrl());
    }

    /**
     * Uses double-checked locking on the volatile field. Only the first caller's context is used,
     * and the base URL is read just once at that point, so later custom-host changes never reach
     * this client.
     */
    public static GauzeApiHolder getInstance(final Context context) {
        if (null == instance) {
            synchronized (GauzeApiHolder.class) {
                if (null == instance) {
                    instance = new GauzeApiHolder(context);
                }
            }
        }
        return instance;
    }

    public GauzeApi getApi() {
        return this.api;
    }
}
