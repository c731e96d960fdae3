/*
 * Stand-in for the vendor SPI framework's service registry: the annotation that marks a class
 * as the provider of a service, and the lookups callers spell find, lookup and getService. Each
 * is the one lookup of com.didichuxing.foundation.registry.ServiceLoader over the project's
 * generated table; a service the table does not bind has no provider (get() is null).
 */
package com.didichuxing.foundation.service;

import com.didichuxing.foundation.registry.ServiceLoader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    public static <S> ServiceLoader<S> find(Class<S> service) {
        return ServiceLoader.load(service);
    }

    public static <S> ServiceLoader<S> lookup(Class<S> service) {
        return ServiceLoader.load(service);
    }

    public static <S> ServiceLoader<S> getService(Class<S> service) {
        return ServiceLoader.load(service);
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Provider {

        Class<?> service();
    }
}
