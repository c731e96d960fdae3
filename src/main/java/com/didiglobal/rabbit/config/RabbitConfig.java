/*
 * Holds the client's settings (request filter, push channel, interceptors, certificate pinner,
 * connection options, map handler and id provider), built through the nested Builder. The Builder
 * fills every field except interceptor with an inert default, so the other getters return non-null
 * values unless a setter was passed null, while interceptor stays null until set. userAgent is a
 * static field shared by every config, and each new Builder resets it to empty, so creating a
 * later Builder erases the agent set through an earlier one.
 */
package com.didiglobal.rabbit.config;

import okhttp3.Interceptor;
import okhttp3.CertificatePinner;

public class RabbitConfig {

    /**
     * Static, so there is one value for the whole process rather than one per config instance.
     */
    public static String userAgent = "";

    private MapHandler mapHandler;
    private IdProvider idProvider;

    public RequestFilter getRequestFilter() {
        return requestFilter;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public InterceptorSource getInterceptorSource() {
        return interceptorSource;
    }

    public CertificatePinner getConnectionSpec() {
        return connectionSpec;
    }

    public MapHandler getMapHandler() {
        return mapHandler;
    }

    public IdProvider getIdProvider() {
        return idProvider;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public ConnectionOptions getConnectionOptions() {
        return connectionOptions;
    }

    // 是否使用 rabbit 的请求
    private RequestFilter requestFilter;
    // 消息推送通道
    private PushChannel pushChannel;
    // 干预拦截器
    private Interceptor interceptor;
    private InterceptorSource interceptorSource;
    /**
     * Holds the CertificatePinner returned by getConnectionSpec, CertificatePinner.DEFAULT unless
     * set.
     */
    private CertificatePinner connectionSpec;
    private ConnectionOptions connectionOptions;

    /**
     * Private, so instances come only from Builder.
     */
    private RabbitConfig() {
    }


    public static class Builder {

        /**
         * Every setter mutates this one instance and build returns it, so calling a setter after
         * build still changes the built config.
         */
        RabbitConfig config;

        public Builder() {
            config = new RabbitConfig();
            config.requestFilter = RequestFilter.EMPTY;
            config.pushChannel = PushChannel.EMPTY;
            config.interceptorSource = InterceptorSource.EMPTY;
            config.connectionSpec = CertificatePinner.DEFAULT;
            config.connectionOptions = ConnectionOptions.EMPTY;
            config.mapHandler = MapHandler.NOOP;
            config.idProvider = IdProvider.DEFAULT;
            userAgent = "";
        }

        public Builder setRequestFilter(RequestFilter requestFilter) {
            config.requestFilter = requestFilter;
            return this;
        }

        public Builder setPushChannel(PushChannel channel) {
            config.pushChannel = channel;
            return this;
        }

        public Builder setInterceptorSource(InterceptorSource source) {
            config.interceptorSource = source;
            return this;
        }

        public Builder setConnectionSpec(CertificatePinner connectionSpec) {
            config.connectionSpec = connectionSpec;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            config.interceptor = interceptor;
            return this;
        }

        public Builder setConnectionOptions(ConnectionOptions options) {
            config.connectionOptions = options;
            return this;
        }

        public Builder setIdProvider(IdProvider provider) {
            config.idProvider = provider;
            return this;
        }

        public Builder setMapHandler(MapHandler handler) {
            config.mapHandler = handler;
            return this;
        }

        public Builder setUserAgent(String ua) {
            userAgent = ua;
            return this;
        }

        public RabbitConfig build() {
            return config;
        }
    }

    /**
     * Created during class initialization through a Builder, so it carries every default and a
     * null interceptor.
     */
    public static final RabbitConfig DEFAULT = new Builder().build();

}
