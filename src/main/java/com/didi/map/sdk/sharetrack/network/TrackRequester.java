/*
 * Wraps a shared HTTP client that init builds from a Context, then sends POST and GET requests
 * through it and returns bytes converted from the response. init must run before post or get;
 * until then client is null and those calls throw NullPointerException, and isInitialized lets
 * callers check this first.
 */
package com.didi.map.sdk.sharetrack.network;

import android.content.Context;

import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.eightyoneydmhfifm;
import com.didichuxing.foundation.net.rpc.http.eightyonekchpgg;
import com.didichuxing.foundation.net.rpc.http.eightyonelatovyq;
import com.didichuxing.foundation.net.rpc.http.eightyonezaypqgjs;
import com.didichuxing.foundation.rpc.eightyoneyzmefsy;

public class TrackRequester {

    /**
     * volatile so a true written by init on one thread is visible to isInitialized callers on
     * others.
     */
    private static volatile boolean initialized;
    private static eightyonekchpgg client;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        client = (eightyonekchpgg) new eightyoneyzmefsy(context).eightyoneqkkoiyv("http");
        initialized = true;
    }

    /**
     * Builds the request from url, POST and body, sends it through the client and returns the
     * converted bytes of response.eightyoneczfht(), or null when that is null; failures propagate
     * as exceptions.
     */
    public static byte[] post(String url, byte[] body) throws Exception {
        eightyonezaypqgjs.eightyoneqkkoiyv_2 request = new eightyonezaypqgjs.eightyoneqkkoiyv_2();
        request.eightyonefukxue(url).eightyoneqkkoiyv(
                HttpMethod.POST, eightyoneydmhfifm.eightyoneqkkoiyv(com.didichuxing.foundation.net.eightyoneczfht.eightyoneqkkoiyv, body));
        eightyonelatovyq response = com.didi.map.certificateencryption.eightyoneqkkoiyv_2.eightyoneqkkoiyv(client.eightyoneczfht())
                .eightyoneqkkoiyv().eightyoneqkkoiyv(request.eightyonejwjyn()).eightyoneydmhfifm();
        return response.eightyoneczfht() != null ? (new com.didichuxing.foundation.eightyoneqkkoiyv.eightyoneczfht()).eightyoneqkkoiyv(response.eightyoneczfht().eightyonefukxue()) : null;
    }

    public static byte[] get(String url) throws Exception {
        eightyonezaypqgjs.eightyoneqkkoiyv_2 request = new eightyonezaypqgjs.eightyoneqkkoiyv_2();
        // Same flow as post, but with GET and a null body.
        request.eightyonefukxue(url).eightyoneqkkoiyv(HttpMethod.GET, null);
        eightyonelatovyq response = com.didi.map.certificateencryption.eightyoneqkkoiyv_2.eightyoneqkkoiyv(client.eightyoneczfht())
                .eightyoneqkkoiyv().eightyoneqkkoiyv(request.eightyonejwjyn()).eightyoneydmhfifm();
        return response.eightyoneczfht() != null ? (new com.didichuxing.foundation.eightyoneqkkoiyv.eightyoneczfht()).eightyoneqkkoiyv(response.eightyoneczfht().eightyonefukxue()) : null;
    }
}
