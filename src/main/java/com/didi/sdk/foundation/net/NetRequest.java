/*
 * Describes one server call as immutable data made by its Builder. The setters and their alias
 * names all write the builder's fields, and build copies them into a new NetRequest. Because the
 * params map is copied at build time, a builder reused after build does not change requests
 * already built. lacksLogin combines the needLogin flag with the "token" param to decide whether a
 * request may go out.
 */
package com.didi.sdk.foundation.net;

import com.didi.sdk.foundation.net.core.NetRequestType;

import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the app's server: the path under the server's address, how it is sent and its
 * params in the order they were added. Unset, it is a GET.
 */
public final class NetRequest {

    private final String path;
    private final NetRequestType requestType;
    /**
     * Insertion-ordered and read-only, so a put through getParams throws
     * UnsupportedOperationException.
     */
    private final Map<String, Object> params;
    private final boolean needLogin;
    private final String host;

    private NetRequest(Builder builder) {
        this.path = builder.path;
        this.requestType = builder.requestType;
        // The fresh copy separates the request from its builder: build, then addParam, then build
        // again gives two requests with different maps.
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        this.needLogin = builder.needLogin;
        this.host = builder.host;
    }

    public String getPath() {
        return path;
    }

    public NetRequestType getRequestType() {
        return requestType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static final class Builder {

        /**
         * An unset path stays the empty string, not null.
         */
        private String path = "";
        private NetRequestType requestType = NetRequestType.GET;
        /**
         * A key added twice keeps its first position and its last value:
         * param("a",1).param("b",2).param("a",3) yields a=3 then b=2.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        private boolean needLogin;
        private String host;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setRequestType(NetRequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * A null value is sent as an empty param.
         */
        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }

        /**
         * The session ticket the server checks, sent as the param "token".
         */
        public Builder token(String token) {
            // The token goes into the same map as any other param, so a later addParam("token",
            // ...) replaces it, and the reverse is also true.
            return addParam("token", token);
        }

        /**
         * Whether the request needs a signed-in driver: without a ticket it is not sent and fails.
         */
        public Builder needLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        /**
         * The thread the caller expects its reply on; replies come on the main thread, which
         * serves callers of either kind.
         */
        public Builder threadType(ThreadType threadType) {
            return this;
        }

        /**
         * setPath, addParam and threadType under the names some modules use.
         */
        public Builder url(String url) {
            return setPath(url);
        }

        public Builder param(String key, Object value) {
            return addParam(key, value);
        }

        public Builder callbackThreadType(ThreadType threadType) {
            return threadType(threadType);
        }

        public Builder path(String path) {
            return setPath(path);
        }

        public Builder method(NetRequestType requestType) {
            return setRequestType(requestType);
        }

        public Builder params(Map<String, ?> params) {
            // Merged as if by repeated addParam calls, in the given map's order, and a null map
            // throws NullPointerException.
            this.params.putAll(params);
            return this;
        }

        /**
         * The server the path is under, when not the app's server (the setting).
         */
        public Builder host(String host) {
            this.host = host;
            return this;
        }
    }

    /**
     * A request that needs a signed-in driver but carries no ticket.
     */
    public boolean lacksLogin() {
        // If needLogin is true, a null token or "" gives true, but an Integer 0 token becomes "0",
        // which is not empty, so it gives false. If needLogin is false, the result is always
        // false.
        Object token = params.get("token");
        return needLogin && (token == null || String.valueOf(token).isEmpty());
    }

    public String getHost() {
        return host;
    }
}
