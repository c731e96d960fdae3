/*
 * Stand-in for the vendor SPI framework's marker of a service that the registry serves.
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registered {

    /** The service the annotated class provides. */
    Class<?> service() default Object.class;
}
