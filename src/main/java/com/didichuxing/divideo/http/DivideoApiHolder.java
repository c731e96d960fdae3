/*
 * Lazily creates one shared DivideoApi client and returns it through getInstance.
 */
package com.didichuxing.divideo.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class DivideoApiHolder {

    private static volatile DivideoApiHolder instance;

    private final DivideoApi api;

    private DivideoApiHolder(final Context context) {
        this.api = new RpcServiceFactory(context).newRpcService(
                DivideoApi.class,
                DivideoUrls.getBaseUrl()
        );
    }

    /**
     * Double-checked locking on the volatile field builds the client once. The first call's
     * context wins, and the base URL is fixed at that moment, so later VideoSdk host changes are
     * not seen.
     */
    public static DivideoApiHolder getInstance(final Context context) {
        if (null == instance) {
            synchronized (DivideoApiHolder.class) {
                if (null == instance) {
                    instance = new DivideoApiHolder(context);
                }
            }
        }
        return instance;
    }

    public DivideoApi getApi() {
        return this.api;
    }
}
