/*
 * Stand-in for the vendor RPC framework's annotation: what writes the request body.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Serialization {
    Class<? extends com.didichuxing.foundation.util.Serializer> value();
}
