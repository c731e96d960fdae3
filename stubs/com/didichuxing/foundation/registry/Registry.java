/*
 * Stand-in for the vendor SPI framework's registry: its annotations (a provider class names the
 * service it provides; the generated table is where the lookup finds it), and the lookup of a
 * service's providers.
 */
package com.didichuxing.foundation.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class Registry {

    private Registry() {
    }

    /**
     * The providers of a service, through the one lookup.
     */
    public static <S> Iterable<S> getInstances(Class<S> service) {
        return ServiceLoader.load(service);
    }

    /**
     * Marks a base class whose subclasses the registry lists as the providers of a module.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Module {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Provider {
        Class<?> service();
    }

    /**
     * Marks a class as the provider of the service named by api (or value).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Service {
        Class<?> api() default Void.class;

        Class<?> value() default Void.class;
    }

    /**
     * Marks a class as the provider of the given service.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ServiceInfo {
        Class<?> service();
    }
}
