/*
 * Stand-in for the vendor SPI framework's annotation that registers a class as a provider of the
 * services it names (the registry's generated table lists the bindings).
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterService {
    Class<?>[] value();
}
