/*
 * Stand-in for the vendor SPI framework's loader. The framework's build step writes each binding
 * of a service interface to its providers as a META-INF/services file; this reads those files
 * (java.util.ServiceLoader) and, as the framework does, keeps one instance of each provider.
 */
package com.didichuxing.foundation.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLoader<S> implements Iterable<S> {

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private final Class<S> service;

    public ServiceLoader(Class<S> service, ClassLoader loader) {
        this.service = service;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    /**
     * The first provider of the service, or null when none is bound.
     */
    public S get() {
        Iterator<S> providers = iterator();
        return providers.hasNext() ? providers.next() : null;
    }

    @Override
    public Iterator<S> iterator() {
        List<S> providers = new ArrayList<>();
        for (java.util.ServiceLoader.Provider<S> provider : java.util.ServiceLoader.load(service).stream().toList()) {
            providers.add(service.cast(INSTANCES.computeIfAbsent(provider.type(), type -> provider.get())));
        }
        return providers.iterator();
    }
}
