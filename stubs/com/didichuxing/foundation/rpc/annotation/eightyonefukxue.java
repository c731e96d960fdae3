/*
 * Stand-in for the vendor RPC framework's annotation: Serialization under its obfuscated name.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface eightyonefukxue {
    Class<? extends com.didichuxing.foundation.util.Serializer> eightyoneqkkoiyv();
}
