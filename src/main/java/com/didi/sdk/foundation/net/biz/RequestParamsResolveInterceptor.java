package com.didi.sdk.foundation.net.biz;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * The request step that resolves the common request parameters; it passes the call on. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class RequestParamsResolveInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
