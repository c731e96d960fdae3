/*
 * Stand-in for the vendor SPI framework's registration of a task: the action a registered task
 * handles, and the module it belongs to.
 */
package com.didichuxing.foundation.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class Registration {

    private Registration() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Register {
        String action();

        Class<?> task();
    }
}
