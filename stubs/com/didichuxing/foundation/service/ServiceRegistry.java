/*
 * Stand-in for the vendor SPI framework's service registry: the annotation that marks a class
 * as the provider of a service.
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
}
