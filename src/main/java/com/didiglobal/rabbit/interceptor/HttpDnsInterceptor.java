/*
 * Records DNS details for the call and, when the request's DNS stat says HttpDns was used, marks
 * the request with a header before passing it on. It also stores the request as it leaves, and its
 * scheme and host, on the request's RequestStat.
 */
package com.didiglobal.rabbit.interceptor;

import java.io.IOException;

import com.didiglobal.rabbit.stat.HttpDnsHelper;
import com.didiglobal.rabbit.stat.RequestStat;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过请求头header,标记该次请求走HttpDns
 */
public class HttpDnsInterceptor implements Interceptor {

    public static final String HTTPDNS_HEADER = "didi-httpdns";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        RequestStat requestStat = RequestStat.from(chain);
        Request request = chain.request();

        HttpDnsHelper.record(chain.call(),
                chain.connection(), request.url().host());

        if (requestStat.getDnsStat().isHttpDns()) {
            // 在请求头中标记该请求走HttpDns
            request = request.newBuilder()
                    .header(HTTPDNS_HEADER, "1")
                    .build();
        }

        HttpUrl url = request.url();
        // The stored request is the one after marking, so later readers see the header.
        requestStat.request = request;
        requestStat.setUrl(url.scheme() + url.host());

        return chain.proceed(request);
    }

}
