/*
 * Stand-in for the vendor SPI framework's markers of the interfaces that its registry serves.
 */
package com.didichuxing.foundation.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ServiceMarkers {

    private ServiceMarkers() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ServiceInterface {
    }
}
