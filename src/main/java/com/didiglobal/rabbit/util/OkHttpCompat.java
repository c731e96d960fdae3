/*
 * Adapts to different OkHttp versions by reflection. It works out the library version string once,
 * caches it, and sets the legacy flag for versions up to 3.14.0. It also builds a
 * RealInterceptorChain through whichever public constructor shape the loaded version has, told
 * apart by parameter count. The constructor and count are cached in static fields after the first
 * call.
 */
package com.didiglobal.rabbit.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.http.RealInterceptorChain;

public class OkHttpCompat {
    /**
     * Zero means the chain constructor has not been looked up yet.
     */
    static int chainParamCount;
    static Constructor<?> chainConstructor;
    static Constructor<?> transmitterConstructor;
    static String userAgent;
    static boolean legacy;

    static {
        getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            // If no version can be found, userAgent is empty and legacy stays false.
            legacy = compareVersions(userAgent, "3.14.0") <= 0;
        }
    }

    public static boolean isLegacy() {
        return legacy;
    }

    public static String getUserAgent() {
        // Once computed, the value is cached, even when it is empty.
        if (userAgent != null) {
            return userAgent;
        }

        String agent = "";

        try {
            Class<?> version = Class.forName("okhttp3.internal.Version");
            Method method = null;
            try {
                // If the method exists, its "okhttp/x.y.z" result is split to keep "x.y.z". The
                // field lookup below still runs, and if it fails the method's value stands.
                method = version.getDeclaredMethod("userAgent");
                agent = (String)method.invoke(null);
                agent = agent.split("/")[1];
            } catch (Exception e) {
            }
            Field field = version.getDeclaredField("userAgent");
            agent = (String)field.get(null);
            agent = agent.split("/")[1];
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(agent)) {
            try {
                // This fallback reads a VERSION constant that holds the bare version, so it is not
                // split.
                Field field = Class.forName("okhttp3.OkHttp").getDeclaredField("VERSION");
                agent = (String)field.get(null);
            } catch (Exception ex) {
            }
        }

        if (agent == null) {
            agent = "";
        }
        userAgent = agent;
        return agent;
    }

    /**
     * Compares dot-separated parts one by one. A longer part counts as greater, and parts of equal
     * length are compared as text, so "10" is greater than "9". For "3.12.1" against "3.14.0",
     * "12" is less than "14", so the result is negative. If all shared parts match, the one with
     * more parts is greater, so "3.14" is less than "3.14.0".
     */
    private static int compareVersions(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int index = 0;
        for(int count = Math.min(parts1.length, parts2.length); index < count; ++index) {
            String part1 = parts1[index];
            String part2 = parts2[index];
            int diff = part1.length() - part2.length();
            if (diff == 0) {
                diff = part1.compareTo(part2);
            }

            if (diff != 0) {
                return diff;
            }
        }

        return parts1.length - parts2.length;
    }

    /**
     * 按RealInterceptorChain构造参数个数适配不同版本的okhttp
     */
    public static Interceptor.Chain newInterceptorChain(Call call, List<Interceptor> interceptors, Request request, OkHttpClient client) throws Throwable {
        RealInterceptorChain ret = null;
        try {
            if (chainParamCount == 0) {
                chainConstructor = RealInterceptorChain.class.getConstructors()[0];
                chainParamCount = chainConstructor.getParameterTypes().length;
            }
            int readTimeoutMillis = client.readTimeoutMillis();
            int writeTimeoutMillis = client.writeTimeoutMillis();
            int connectTimeoutMillis = client.connectTimeoutMillis();

            // Each branch passes zero as the starting index so the chain begins at the first
            // interceptor. A parameter count other than 11, 9 or 8 leaves ret null.
            if (chainParamCount == 11) {
                ret = (RealInterceptorChain) chainConstructor.newInstance(interceptors, null, null, null, 0, request, call, null,
                        connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis);
            } else if (chainParamCount == 9) {
                if (transmitterConstructor == null) {
                    // The 9-parameter chain needs a Transmitter built from the client and the
                    // call.
                    transmitterConstructor = Class.forName("okhttp3.internal.connection.Transmitter").getConstructors()[0];
                }
                ret = (RealInterceptorChain) chainConstructor.newInstance(interceptors, transmitterConstructor.newInstance(client, call),
                        null, 0, request, call, connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis);
            } else if (chainParamCount == 8) {
                ret = (RealInterceptorChain) chainConstructor.newInstance(call, interceptors, 0, null, request,
                        connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis);
            }
        } catch (Throwable throwable) {
            // The stack trace is printed and the error is thrown again, so callers still see the
            // failure.
            throwable.printStackTrace();
            throw throwable;
        }
        return ret;
    }
}
