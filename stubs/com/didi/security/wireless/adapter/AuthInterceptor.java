/*
 * Stand-in for the security SDK's request authentication step (a plain stand-in: it passes the call on unchanged). The registry table binds it,
 * so every request passes it.
 */
package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

public class AuthInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
