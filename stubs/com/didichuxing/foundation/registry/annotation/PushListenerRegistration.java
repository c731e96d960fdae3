/*
 * Stand-in for the vendor SPI framework's annotation that registers a push listener as a provider
 * of the listener service it names (the registry's generated table lists the bindings).
 */
package com.didichuxing.foundation.registry.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PushListenerRegistration {

    /** The listener service the annotated class provides. */
    Class<?> listener();
}
