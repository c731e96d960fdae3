/*
 * Stand-in for the vendor SPI framework's finder: the providers of a service, through the one
 * lookup.
 */
package com.didichuxing.foundation.registry;

public final class ServiceFinder {

    private ServiceFinder() {
    }

    public static <S> Iterable<S> find(Class<S> service) {
        return ServiceLoader.load(service);
    }
}
