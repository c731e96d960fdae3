/*
 * Hands the request on unchanged and returns the response as it comes back. An IOException from
 * later steps reaches the caller as it is.
 */
package com.didi.sdk.foundation.net.biz;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * The request step of calls made in the background; it passes the call on. Listed in the registry table, so
 * every request passes it.
 */
public class BackgroundNetInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
