/*
 * Passes each request down the chain unchanged and returns the chain's response as it is, so
 * exceptions from later steps reach the caller.
 */
package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * The sign-in module's request step; it passes the call on. Listed in the registry table, so
 * every request passes it.
 */
public class LoginNetInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
