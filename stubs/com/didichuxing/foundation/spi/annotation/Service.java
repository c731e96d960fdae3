/*
 * Stand-in for the vendor SPI framework's marker of a service interface.
 */
package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {

    /** The service interface the marked provider is bound under. */
    Class<?> service() default Object.class;
}
