/*
 * Logs each call once its answer has come back through the rest of the chain.
 */
package com.didi.sdk.foundation.net;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The request step that writes each call and its answer's code to the net layer's log.
 */
public class NetRequestLogInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // This runs only after proceed returns, so a call that throws IOException is not logged. A
        // line reads like GET, the full URL, then -> 200.
        NetLogger.INSTANCE.log(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
