/*
 * Stand-in for the vendor SPI framework's registry annotations: a provider class names the
 * service it provides (the generated table, or while it is out of the build the META-INF/services
 * bindings, is where the lookup finds it).
 */
package com.didichuxing.foundation.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class Registry {

    private Registry() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Provider {
        Class<?> service();
    }
}
