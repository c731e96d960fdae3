/*
 * Stand-in for the vendor SPI framework's service loader: the one lookup behind every lookup
 * form (ServiceRegistry.find/lookup/getService, ServiceLoader.load). It reads the project's
 * generated table, com.didichuxing.foundation.registry.ServiceRegistry, the way the framework
 * reads its generated index: by name at run time, through the table's getProviders and create.
 * The table names providers of every area and does not compile yet; while it is absent from the
 * build, the loader reads the bindings of the areas already in the build from their
 * META-INF/services files (the entries of the table for those services), keeping one instance
 * of each provider. A service with no binding has no provider: an empty loader, get() null.
 */
package com.didichuxing.foundation.registry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLoader<S> implements Iterable<S> {

    static final String TABLE = "com.didichuxing.foundation.registry.ServiceRegistry";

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
            providers = create(service);
        }
        return providers;
    }

    @SuppressWarnings("unchecked")
    private static <S> List<S> create(Class<S> service) {
        List<S> list = new ArrayList<>();
        Class<?> table;
        try {
            table = Class.forName(TABLE);
        } catch (ClassNotFoundException e) {
            for (java.util.ServiceLoader.Provider<S> provider : java.util.ServiceLoader.load(service).stream().toList()) {
                list.add(service.cast(INSTANCES.computeIfAbsent(provider.type(), type -> provider.get())));
            }
            return list;
        }
        try {
            Set<Class<? extends S>> classes = (Set<Class<? extends S>>) table
                    .getMethod("getProviders", Class.class).invoke(null, service);
            Method create = table.getDeclaredMethod("create", Class.class);
            create.setAccessible(true);
            for (Class<? extends S> provider : classes) {
                list.add((S) create.invoke(null, provider));
            }
        } catch (ReflectiveOperationException e) {
            throw new ServiceConfigurationError("cannot create a provider of " + service.getName(), e);
        }
        return list;
    }
}
