/*
 * Stand-in for the vendor SPI framework: one more spelling of the annotation that registers a
 * class as a provider of the service it names.
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registry {

    Class<?> value();
}
