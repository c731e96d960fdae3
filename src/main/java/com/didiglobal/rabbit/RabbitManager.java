/*
 * Process-wide singleton that, once given a config, builds one primary OkHttp client and then
 * derives further clients from caller-supplied ones. Each built client gets a longer interceptor
 * chain: stats, interceptors from the config, header and DNS handling. init must run exactly once
 * before getClient or deriveClient. Derived clients share the primary client's dispatcher and
 * connection pool. After building, the client's interceptor lists are replaced by reflection with
 * wrapped, unmodifiable lists, and any client that already holds such wrappers is rejected.
 */
package com.didiglobal.rabbit;

import com.didiglobal.rabbit.config.RabbitConfig;
import com.didiglobal.rabbit.huc.HttpDnsStreamHandlerFactory;
import com.didiglobal.rabbit.interceptor.DivideInterceptor;
import com.didiglobal.rabbit.interceptor.HeaderInterceptor2;
import com.didiglobal.rabbit.interceptor.HttpDnsInterceptor;
import com.didiglobal.rabbit.interceptor.InterceptorWrapper;
import com.didiglobal.rabbit.interceptor.NetworkStatInterceptor;
import com.didiglobal.rabbit.stat.listener.StatListenerFactory;
import com.didiglobal.rabbit.util.Preconditions;
import com.didiglobal.rabbit.util.ReflectionUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.CertificatePinner;

public class RabbitManager {

    public static final RabbitManager INSTANCE = new RabbitManager();

    private RabbitManager() {
    }

    private RabbitConfig config;

    private OkHttpClient client;

    public synchronized RabbitManager init(RabbitConfig config) {
        Objects.requireNonNull(config);
        // A non-null config marks that init has already run, so a second call fails instead of
        // replacing the primary client.
        if (this.config != null) {
            throw new RuntimeException("Rabbit 不能重复初始化！");
        }
        this.config = config;
        // Passing true keeps the new client's own dispatcher and pool; derived clients later reuse
        // them from this field.
        this.client = buildClient(new OkHttpClient(), config, true);
        if (!config.getConnectionOptions().isAllowed()) {
            // The JDK allows this factory to be set only once per JVM, so a later call from
            // anywhere else would throw.
            URL.setURLStreamHandlerFactory(new HttpDnsStreamHandlerFactory());
        }
        return this;
    }

    public synchronized OkHttpClient getClient() {
        Preconditions.checkNotNull(config, "Rabbit还未初始化！");
        return client;
    }

    public synchronized OkHttpClient deriveClient(OkHttpClient original) {
        return deriveClient(original, false);
    }

    public synchronized OkHttpClient deriveClient(OkHttpClient original, boolean isJava) {
        Objects.requireNonNull(original);
        Preconditions.checkNotNull(config, "Rabbit还未初始化！");
        return buildClient(original, config, false);
    }

    public synchronized RabbitConfig getConfig() {
        // Before init this returns the default without storing it, so init can still be called
        // afterwards.
        return config == null ? RabbitConfig.DEFAULT : config;
    }

    private OkHttpClient buildClient(OkHttpClient original, RabbitConfig config, boolean isDriverInstance) {
        // The wrappers added at the end of this method are what this check finds, so a client that
        // has already been converted is refused.
        for (Interceptor interceptor : original.interceptors()) {
            if (interceptor instanceof NetworkStatInterceptor || interceptor instanceof InterceptorWrapper) {
                throw new IllegalArgumentException("不能二次转换client！");
            }
        }

        List<Interceptor> appInterceptors = config.getInterceptorSource().getApplicationInterceptors();
        List<Interceptor> networkInterceptors = config.getInterceptorSource().getNetworkInterceptors();

        if (appInterceptors == null) {
            appInterceptors = new ArrayList<>();
        }
        if (networkInterceptors == null) {
            networkInterceptors = new ArrayList<>();
        }

        // The stats interceptor goes first so it sees the whole call, followed by config app
        // interceptors, the original's own, the divide step and the optional extra interceptor.
        List<Interceptor> newInterceptors = new ArrayList<>();
        newInterceptors.add(new NetworkStatInterceptor());
        newInterceptors.addAll(appInterceptors);
        newInterceptors.addAll(original.interceptors());
        newInterceptors.add(new DivideInterceptor(original, networkInterceptors));
        if (config.getInterceptor() != null) {
            newInterceptors.add(config.getInterceptor());
        }

        // The original's network interceptors run first, then the config's, with header and
        // HTTP-DNS handling last.
        List<Interceptor> newNetworkInterceptors = new ArrayList<>(original.networkInterceptors());
        newNetworkInterceptors.addAll(networkInterceptors);
        newNetworkInterceptors.add(new HeaderInterceptor2());
        newNetworkInterceptors.add(new HttpDnsInterceptor());

        StatListenerFactory statListenerFactory = new StatListenerFactory(
                original.eventListenerFactory());
        OkHttpClient newClient = original.newBuilder()
                .certificatePinner(original.certificatePinner() == CertificatePinner.DEFAULT ? config.getConnectionSpec() : original.certificatePinner())
                .dispatcher(isDriverInstance ? original.dispatcher() : client.dispatcher())
                .connectionPool(isDriverInstance ? original.connectionPool() : client.connectionPool())
                .eventListenerFactory(statListenerFactory).build();

        // replace the built client's interceptor lists with the wrapped ones
        ReflectionUtils.setField("interceptors", newClient, Collections.unmodifiableList(InterceptorWrapper.wrapAll(newInterceptors)));
        // Both lists are wrapped and made unmodifiable, so callers cannot change the chain on the
        // built client.
        ReflectionUtils.setField("networkInterceptors", newClient, Collections.unmodifiableList(InterceptorWrapper.wrapAll(newNetworkInterceptors)));
        // The field is still null only during init's own call, because it is assigned after this
        // method returns. So only the primary dispatcher gets these limits, and derived clients
        // share that dispatcher.
        if (client == null) {
            newClient.dispatcher().setMaxRequests(256);
            newClient.dispatcher().setMaxRequestsPerHost(32);
        }
        return newClient;
    }
}
