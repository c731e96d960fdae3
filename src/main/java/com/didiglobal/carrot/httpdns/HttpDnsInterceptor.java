/*
 * Retries a failed request once when its address came from HttpDns, its RequestStat does not ask
 * to skip fallback, and HttpDnsManager's IPv6 config is enabled: it reports the host failure to
 * DnsResolver, marks the stat as fallback, tracks an event and proceeds again. Otherwise the
 * original IOException is rethrown.
 */
package com.didiglobal.carrot.httpdns;

import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.util.CarrotLog;
import com.didiglobal.lolly.DnsResolver;
import com.didiglobal.rabbit.stat.RequestStat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpDnsInterceptor implements Interceptor {

    private static final String TAG = HttpDnsInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            // With these defaults, any failure to read the stat leaves fromHttpDnx false, so the
            // error is rethrown without a retry.
            RequestStat stat = null;
            boolean skipFallback = true;
            boolean fromHttpDnx = false;
            try {
                stat = java.util.Objects.requireNonNull(RequestStat.from(chain));
                fromHttpDnx = stat.getTag().isFromHttpDns();
                skipFallback = stat.isSkipFallback();
            } catch (Exception exception) {
                CarrotLog.warn(TAG, "get fromHttpDns from tag failed! " + exception.getMessage());
            }

            if (fromHttpDnx && !skipFallback) {
                DnsResolver.getInstance().reportFailure(chain.request().url().host(), e);

                // retry once with the fallback flag set when the DNS config is enabled
                if (HttpDnsManager.getIpv6Config() != null && HttpDnsManager.getIpv6Config().isEnabled()) {
                    // stat is non-null here, because fromHttpDnx can only become true after
                    // RequestStat.from returned a value.
                    stat.setFallback(true);
                    Map<String, Object> param = new HashMap<>();
                    param.put("host", chain.request().url().host());
                    param.put("reason", 9);
                    Omega.trackEvent("not_use_httpdns_detail", "", param);
                    // An IOException from this second attempt leaves the catch block directly, so
                    // there is at most one retry.
                    return chain.proceed(chain.request());
                }

            }

            throw e;
        }

    }


}
