/*
 * Stand-in for the vendor SPI framework's service loader: the one lookup behind every lookup
 * form (ServiceRegistry.find/lookup/getService, ServiceLoader.load, ServiceFinder.find,
 * Registry.getInstances). It reads the project's generated table,
 * com.didichuxing.foundation.registry.ServiceRegistry, the way the framework reads its generated
 * index: the service's providers in the table's order (getProviders), each made by the table's
 * factory (create) when first asked for, and one instance of each provider kept. A service with no
 * binding has no provider: an empty loader, get() null.
 */
package com.didichuxing.foundation.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLoader<S> implements Iterable<S> {

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private final Class<S> service;

    private List<S> providers;

    public ServiceLoader(Class<S> service, ClassLoader loader) {
        this.service = service;
    }

    /**
     * The providers of the service, in the table's order; each is made when first asked for.
     */
    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    @Override
    public Iterator<S> iterator() {
        return providers().iterator();
    }

    /**
     * The first provider of the service, or null when it has none.
     */
    public S get() {
        List<S> list = providers();
        return list.isEmpty() ? null : list.get(0);
    }

    private synchronized List<S> providers() {
        if (providers == null) {
            providers = new ArrayList<>();
            for (Class<? extends S> provider : ServiceRegistry.getProviders(service)) {
                providers.add(service.cast(instance(provider)));
            }
        }
        return providers;
    }

    /**
     * The kept instance of the provider, made on first use. Made outside the map's update, since a
     * provider may look other services up while it is made.
     */
    private static Object instance(Class<?> provider) {
        Object kept = INSTANCES.get(provider);
        if (kept != null) {
            return kept;
        }
        Object made;
        try {
            made = ServiceRegistry.create(provider);
        } catch (Exception e) {
            throw new ServiceConfigurationError("cannot create " + provider.getName(), e);
        }
        kept = INSTANCES.putIfAbsent(provider, made);
        return kept != null ? kept : made;
    }
}
