/*
 * Stand-in for the address-search (sug) SDK's service base: its services' calls are made by the
 * vendor RPC framework's stand-in, so they go to the app's server (driver.server.url) under the
 * path of the base URL the service names.
 */
package com.didi.map.sug.service;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class SugBaseService {

    private final Context context;

    public SugBaseService(Context context) {
        this.context = context;
    }

    protected <T extends RpcService> T createService(Class<T> service, String baseUrl) {
        return new RpcServiceFactory(context).newRpcService(service, baseUrl);
    }
}
