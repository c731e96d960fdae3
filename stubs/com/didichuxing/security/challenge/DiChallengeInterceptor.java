/*
 * Stand-in for the security SDK's challenge step (a plain stand-in: it passes the call on unchanged). The registry table binds it,
 * so every request passes it.
 */
package com.didichuxing.security.challenge;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Response;

public class DiChallengeInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
