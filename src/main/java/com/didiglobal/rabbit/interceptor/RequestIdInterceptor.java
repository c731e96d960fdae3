/*
 * Copies the current request and its request-id header into the request's RequestStat, then
 * proceeds unchanged. The id is only present if an interceptor such as HeaderInterceptor2 ran
 * earlier in the chain. Otherwise header returns null.
 */
package com.didiglobal.rabbit.interceptor;

import com.didiglobal.rabbit.stat.RequestStat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 这个interceptor负责填充requestData的request和requestId字段。
 */
public class RequestIdInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String rid = chain.request().header(HeaderInterceptor2.REQUEST_ID_HEADER);
        RequestStat requestStat = RequestStat.obtain(chain);
        requestStat.request = chain.request();
        requestStat.getRequestInfo().setRequestId(rid);
        return chain.proceed(chain.request());
    }
}
