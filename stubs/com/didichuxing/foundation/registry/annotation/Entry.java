/*
 * Stand-in for the vendor SPI framework's marker of a service that the registry serves (the
 * spelling the record service uses).
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entry {
}
