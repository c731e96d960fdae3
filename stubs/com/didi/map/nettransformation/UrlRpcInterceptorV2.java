/*
 * Stand-in for the map SDK's URL-rewriting request step (a plain stand-in: it passes the call on;
 * the RPC stand-in already sends the call to the app's server).
 */
package com.didi.map.nettransformation;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

public class UrlRpcInterceptorV2 implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
