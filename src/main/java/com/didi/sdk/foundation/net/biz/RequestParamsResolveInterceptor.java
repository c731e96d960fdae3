/*
 * Runs once per request. It compares the request's server with the host setting, copies the
 * provider's map, and drops null values and every name the query or form already has. It then
 * either rebuilds the form body, with the old fields first and encoded as they were, or appends
 * the rest to the URL query, keeping the method.
 */
package com.didi.sdk.foundation.net.biz;

import com.didichuxing.foundation.registry.ServiceLoader;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request step that resolves the common request parameters (the registry's
 * {@link RequestParamsController.ParamsProvider}): each one the request has not set itself is added
 * to its form body, or to its query when it has no form body. They are for the app's server only:
 * a request to another host (an ad's track link) goes as it is.
 */
public class RequestParamsResolveInterceptor implements RpcInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = HttpUrl.get(com.didi.sdk.foundation.net.NetClient.getHost(null));
        // Host and port must both match. The same host on port 8080 while the server is on 443
        // counts as another server, so the request passes untouched.
        if (!server.host().equals(request.url().host()) || server.port() != request.url().port()) {
            return chain.proceed(request);
        }
        // Copied so that the removals below never change the provider's own map.
        Map<String, Object> params = new LinkedHashMap<>(
                ServiceLoader.load(RequestParamsController.ParamsProvider.class).get().getParams());
        params.values().removeAll(Collections.singleton(null));
        params.keySet().removeAll(request.url().queryParameterNames());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                body.addEncoded(form.encodedName(i), form.encodedValue(i));
                // Form fields take priority. With provider {a=1, b=null, c=3}, a query holding c
                // and a form holding a, nothing is added.
                params.remove(form.name(i));
            }
            for (Map.Entry<String, Object> param : params.entrySet()) {
                body.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return chain.proceed(request.newBuilder().method(request.method(), body.build()).build());
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
