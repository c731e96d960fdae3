/*
 * Builds, once per process, an OkHttp Dns that resolves through DnsResolver backed by DnsCache,
 * falling back to system DNS on any error. init validates the options, builds an Ipv6Config from
 * them plus ApolloSdk parameters, and hands DnsCache a batch resolver and an event sink. The batch
 * resolver posts host lists to the options URL on RabbitManager's client and passes the raw
 * response text, or "" on failure, to the cache callback. All state is static: getResolver and
 * getIpv6Config return null until init has run.
 */
package com.didiglobal.carrot.httpdns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloResult;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.util.CarrotLog;
import com.didiglobal.carrot.util.FeatureFlags;
import com.didiglobal.lolly.DnsCache;
import com.didiglobal.lolly.DnsResolver;
import com.didiglobal.lolly.db.DBCacheType;
import com.didiglobal.lolly.config.Batch;
import com.didiglobal.lolly.config.DnsConfig;
import com.didiglobal.lolly.config.Ipv6Config;
import com.didiglobal.lolly.config.Tracker;
import com.didiglobal.rabbit.RabbitManager;
import com.didiglobal.rabbit.util.Preconditions;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpDnsManager {

    private static final String TAG = "DnsConfig";

    /**
     * Starts true and turns false only when init sees disabled options; destroy reads it.
     */
    private static boolean enabled = true;
    /**
     * A non-null value marks init as done, so a second init call throws.
     */
    private static Dns resolver;
    /**
     * Stays null when the options are disabled, which HttpDnsInterceptor checks before retrying.
     */
    private static Ipv6Config ipv6Config;


    public static synchronized Dns init(Context context, HttpDnsOptions options) {
        if (resolver != null) {
            throw new RuntimeException("");
        }

        Preconditions.checkNotNull(context, "");
        Preconditions.checkNotNull(options, "");
        // 参数校验
        validateOptions(options);

        // Disabled options return the system resolver without initializing DnsCache.
        if (!options.isEnabled()) {
            enabled = false;
            return resolver = Dns.SYSTEM;
        }

        ipv6Config = buildConfig(options, "carrot_ipv6", "");

        DnsConfig config = new DnsConfig.Builder()
                .setIpv6Config(ipv6Config)
                .setBatchQuery(createBatchResolver(options))
                .setTracker(createEventTracker())
                .build();

        // DnsCache must be initialized before the returned resolver is used, because resolveHost
        // goes through DnsResolver.
        DnsCache.getInstance().init(context, config);
        return resolver = HttpDnsManager::resolveHost;
    }

    /**
     * Catches Error as well as Exception, so any failure inside DnsResolver ends in a system
     * lookup, whose UnknownHostException still reaches the caller.
     */
    private static List resolveHost(String hostname) throws UnknownHostException {
        try {
            return DnsResolver.getInstance().resolve(hostname);
        } catch (Error | Exception e) {
            e.printStackTrace();
            CarrotLog.log(TAG, "dns error " + e.getMessage(), new Exception("httpDns error|exception ", e));
            return Dns.SYSTEM.lookup(hostname);
        }
    }

    /**
     * Because enabled defaults to true, calling destroy before init fails the resolver null check
     * instead of returning.
     */
    public static void destroy() {
        if (!isEnabled()) {
            return;
        }

        Preconditions.checkNotNull(resolver, "");
        DnsCache.getInstance().clear();
    }


    public static boolean isEnabled() {
        return enabled;
    }


    public static Dns getResolver() {
        return resolver;
    }

    public static Ipv6Config getIpv6Config(){
        return ipv6Config;
    }

    /**
     * Host lists and the enabled switch come straight from the options; IPv6 weights and TTL or
     * cache settings are added only when the named ApolloSdk experiment is hit.
     */
    private static Ipv6Config buildConfig(HttpDnsOptions options, String ipv6ApolloName, String apolloName) {
        Ipv6Config.Builder builder = new Ipv6Config.Builder();
        builder.setEnabled(options.isEnabled());
        builder.setHosts(options.getHosts());
        builder.setIpv6Hosts(options.getIpv6Hosts());

        CarrotLog.log(TAG, String.format("HttpDns ipv6Apollo name is [%s]", ipv6ApolloName));

        if (!TextUtils.isEmpty(ipv6ApolloName)) {
            ApolloResult ipv6ApolloResult = ApolloSdk.getResult(ipv6ApolloName);
            if (ipv6ApolloResult.isHit()) {
                ApolloParams ipv6Params = ipv6ApolloResult.getParams();
                // The value is a JSON array of "host,weight" strings, e.g. ["a.com/x,0.5","b.com"]
                // yields weights {a.com/x=0.5, b.com=1.0}.
                String ipv6 = ipv6Params.getString("ipv6", "");

                CarrotLog.log("push-debug","ipv6: " + ipv6);
                Map<String, Float> ipv6Weight = new HashMap<>();
                List<String> ipv6Hosts = new ArrayList<>();
                if (!TextUtils.isEmpty(ipv6)) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(ipv6);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String[] split = jsonArray.optString(i, "").split(",");
                            // Parsing stops at the first entry whose host part is empty, e.g.
                            // ",0.5", and later entries are dropped.
                            if (split.length < 1 || TextUtils.isEmpty(split[0])) {
                                break;
                            }
                            String host = split[0];
                            if (split.length == 1) {
                                ipv6Weight.put(host, 1f);
                            } else {
                                // A missing or unparsable weight keeps 1, so "a.com,abc" is stored
                                // with weight 1.0.
                                float weight = 1;
                                try {
                                    weight = Float.parseFloat(split[1]);
                                } catch (Exception e) {
                                }
                                ipv6Weight.put(host, weight);
                            }
                            // The weight map is keyed by the full entry while this list holds only
                            // the part before the first '/'.
                            ipv6Hosts.add(extractHost(host));
                        }
                    } catch (JSONException e) {
                        CarrotLog.log(TAG, "parseConfig: " + Log.getStackTraceString(e));
                    }
                }

                CarrotLog.log("push-debug", ipv6Weight.toString());
                CarrotLog.log("push-debug","ipv6Hosts: " + ipv6Hosts.toString());

                // Set even when empty, e.g. when the ipv6 parameter is missing.
                builder.setIpv6Weights(ipv6Weight);
            }
        }

        CarrotLog.log(TAG, String.format("HttpDns dnsApollo name is [%s]", apolloName));
        if (!TextUtils.isEmpty(apolloName)) {
            ApolloResult apolloDnsResult = ApolloSdk.getResult(apolloName);
            if (apolloDnsResult.isHit()) {
                ApolloParams apolloParams = apolloDnsResult.getParams();
                // Defaults apply per missing key: min_ttl 86400 (24*60*60) and use_cache NO_CACHE.
                int minTtl = apolloParams.getInt("min_ttl", 24 * 60 * 60);
                int type = apolloParams.getInt("use_cache", DBCacheType.NO_CACHE.getValue());
                CarrotLog.log(TAG, type == 0 ? "use_cache not allow" : "use_cache type = " + type);
                DBCacheType cacheType = DBCacheType.fromValue(type);
                // Flags count as true only when the parameter is exactly 1; any other number is
                // false.
                boolean extendTtl = apolloParams.getInt("extend_ttl",0) == 1;
                CarrotLog.log(TAG, String.format("extend ttl => [%s]", extendTtl));

                int bufferTime = apolloParams.getInt("buffer_time", 0);
                int bufferCount = apolloParams.getInt("buffer_count", 0);
                boolean downgrade = apolloParams.getInt("downgrade", 0) == 1;
                CarrotLog.log(TAG, String.format("downgrade => [%s]", downgrade));

                builder.setMinTtl(minTtl)
                        .setCacheType(cacheType)
                        .setExtendTtl(extendTtl)
                        .setDowngrade(downgrade)
                        .setBufferTime(bufferTime)
                        .setBufferCount(bufferCount);
            }
        }

        return builder.build();
    }

    /**
     * Returns the text before the first '/', e.g. "a.com/path" gives "a.com"; null or empty input
     * gives "".
     */
    private static String extractHost(String url) {
        String host = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf('/');
            if (index >= 0) {
                host = url.substring(0, index);
            } else {
                host = url;
            }
        }

        return host;
    }


    /**
     * Captures the options so every batch query uses the same URL and uid.
     */
    private static Batch.Resolver createBatchResolver(HttpDnsOptions options) {
        return (hostname,callback)->{
            queryBatch(options,hostname, callback);
        };
    }

    private static void queryBatch(HttpDnsOptions options, List<String> hostnames, DnsCache.Callback callback) {
        // An empty or null list answers "" at once without a network call.
        if (hostnames == null || hostnames.size() == 0) {
            callback.onResult("");
            return;
        }


        final String url = options.getUrl();
        String uid = options.getUid();
        // Parameters are appended with a leading '&' and no '?', e.g. url "base?x=1", uid 7 and
        // IPv6 on give "base?x=1&uid=7&ipv6=1".
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("");
        if (!TextUtils.isEmpty(uid)) {
            builder.append("&uid=");
            builder.append(uid);
        }
        if (supportsIpv6()) {
            builder.append("&ipv6=1");
        }

        CarrotLog.log(TAG, "[batchQueryHosts]  supportIpv6:" + supportsIpv6());

        StringBuilder host = new StringBuilder();
        int size = hostnames.size();
        // Hosts are joined by single spaces, e.g. [a, b, c] becomes "a b c".
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                host.append(hostnames.get(i));
            } else {
                host.append(" ");
                host.append(hostnames.get(i));
            }
        }

        FormBody formBody = new FormBody.Builder()
                .add("hosts", host.toString())
                .build();

        Request request = new Request.Builder()
                .url(builder.toString())
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call httpCall = RabbitManager.INSTANCE.getClient().newCall(request);
        CarrotLog.log(TAG,"dns request start:::");

        // The call is asynchronous, so the cache callback runs later on OkHttp's callback thread.
        httpCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                CarrotLog.log(TAG, "dns onFailure error:::", e);
                // The cache gets "" before the failure is tracked, so a tracking problem cannot
                // keep the callback from running.
                callback.onResult("");
                Map<String, Object> param = new HashMap<>();
                param.put("attr_http_dns_resp_exception_detail", e.getClass().getSimpleName() + " " + e.getMessage());
                createEventTracker().trackEvent("id_http_dns_resp_exception", "label_http_dns_resp_failure", param);
            }


            @Override
            public void onResponse(Call call, Response response) {
                String result = "";
                // Only status 200 reads the body; a failed read also leaves result as "".
                if (response.code() == 200) {
                    try {
                        result = Objects.requireNonNull(response.body()).string();
                    } catch (Exception e) {
                        CarrotLog.log(TAG, "dns onResponse error:::", e);
                    }
                } else {
                    // Any other status passes "" to the cache and records the response text as the
                    // event detail.
                    Map<String, Object> param = new HashMap<>();
                    param.put("attr_http_dns_resp_exception_detail", response.toString());
                    createEventTracker().trackEvent("id_http_dns_resp_exception", "label_http_dns_resp_code_abnormal", param);
                }

                CarrotLog.log(TAG,"dns response:::"+result);

                // Each path through this callback calls onResult exactly once.
                callback.onResult(result);
            }

        });
    }


    /**
     * Returns a new sink on each call; every sink forwards to trackEvent2.
     */
    private static Tracker.Sink createEventTracker() {
        return (eventId,label, params)->{
            trackEvent2(eventId, label, params);
        };
    }

    /**
     * Exceptions from Omega.trackEvent are swallowed so event tracking cannot break DNS
     * resolution.
     */
    private static void trackEvent2(String eventId, String label, Map params) {
        try {
            Omega.trackEvent(eventId, label, params);
        } catch (Exception ignored) {

        }
    }

    private static boolean supportsIpv6() {
        return FeatureFlags.isIpv6Enabled();
    }


    ///////////////////////////////////////////////////////////////////////////
    // validation
    ///////////////////////////////////////////////////////////////////////////

    private static void validateOptions(HttpDnsOptions options) {
        // Disabled options need no URL or uid, since no query is ever sent.
        if (!options.isEnabled()) {
            return;
        }

        // Both url and uid must be non-empty; otherwise init fails with IllegalArgumentException
        // before any state is set.
        if (!TextUtils.isEmpty(options.getUrl())
                && !TextUtils.isEmpty(options.getUid())) {
            return;
        }


        throw new IllegalArgumentException("'url' or 'uid' or 'apolloName'，isEmpty");
    }

}
