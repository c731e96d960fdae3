/*
 * Stand-in for the vendor SPI framework: the annotation that registers a class as a provider of
 * an interface (api) or service.
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Register {

    Class<?> api() default Void.class;

    Class<?> service() default Void.class;
}
