/*
 * Stand-in for the vendor SPI framework's service registry: the annotation that marks a class
 * as the provider of a service, and the lookup of a service's provider from the bindings the
 * framework's build step writes (see registry.ServiceLoader).
 */
package com.didichuxing.foundation.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Provider {

        Class<?> service();
    }

    public static <S> com.didichuxing.foundation.registry.ServiceLoader<S> lookup(Class<S> service) {
        return com.didichuxing.foundation.registry.ServiceLoader.load(service);
    }
}
